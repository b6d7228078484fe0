// Stands in for the app server's RongCloud IM and Aliyun VOD methods: IM token, IM chat list, STS
// credentials, video play info; and for the VOD service's upload of a video and its cover.
package com.synovex.lockapi;

import com.google.gson.JsonObject;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static com.synovex.lockapi.Reply.o;

final class Chat {
    private static final long STS_LIFE = 3600_000L;

    private Chat() {
    }

    static void register(Map<String, Handler> m) {
        m.put("yun.im.rongcloud.user.token", r -> {
            // "<user id>@<random>": the IM user id is the app's user id, before the '@'.
            User u = r.user();
            String token = null;
            for (Map.Entry<String, User> e : r.st.imTokens.entrySet()) if (e.getValue() == u) token = e.getKey();
            if (token == null) {
                token = u.id + "@" + Long.toHexString(r.st.rnd.nextLong()) + Long.toHexString(r.st.rnd.nextLong());
                r.st.imTokens.put(token, u);
            }
            return Reply.ok(r.st, "get_token_response", o("token", token));
        });
        m.put("yun.im.rongcloud.user.chat.list", r -> {
            // One row per peer the caller exchanged IM messages with, newest first.
            User u = r.user();
            Set<User> seen = new HashSet<>();
            List<JsonObject> rows = new ArrayList<>();
            for (int i = r.st.imMessages.size() - 1; i >= 0; i--) {
                Object[] msg = r.st.imMessages.get(i);
                User from = (User) msg[0], to = (User) msg[1];
                if (from != u && to != u) continue;
                User peer = from == u ? to : from;
                if (!seen.add(peer)) continue;
                rows.add(o("id", String.valueOf(i + 1), "user_id", String.valueOf(u.id), "target_id", String.valueOf(peer.id),
                        "channel_type", "PERSON", "fromuser_id", String.valueOf(from.id), "to_user_id", String.valueOf(to.id),
                        "object_name", msg[2], "content", msg[3], "msg_time_stamp", String.valueOf(msg[4]),
                        "real_name", peer.realName, "avatar", peer.avatar));
            }
            JsonObject body = Reply.list("user_chats", "user_chat", r.page(rows));
            body.addProperty("total_item", String.valueOf(rows.size()));
            return Reply.ok(r.st, "get_user_chat_list_response", body);
        });
        m.put("yun.aliyun.sts.info.get", r -> {
            // Fresh temporary upload credentials, valid an hour (expiration in UTC, ISO 8601).
            r.user();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Unlike Aliyun STS, these keys and token are only random hex with no policy behind
            // them, so Aliyun itself would refuse them; vodUpload here never checks them.
            return Reply.ok(r.st, "get_aliyun_sts_info_response", o("sts_info", o(
                    "access_key_id", "STS." + hex(r.st), "access_key_secret", hex(r.st) + hex(r.st),
                    "security_token", hex(r.st) + hex(r.st) + hex(r.st), "expiration", iso.format(new Date(r.st.now() + STS_LIFE)))));
        });
        m.put("yun.aliyun.vod.videoinfo.get", r -> {
            // A video the VOD service holds (vodUpload, LockApiServer.addVideo), served under files/.
            r.user();
            String id = r.need("video_id", "缺少视频ID");
            String[] video = r.st.videos.get(id);
            if (video == null) throw new Fail("isv.video-not-exist", "视频不存在");
            JsonObject play = o("play_url", r.srv.base() + "files/" + video[1],
                    "definition", r.s("definition") == null ? "LD" : r.s("definition"),
                    "format", r.s("video_formats") == null ? "mp4" : r.s("video_formats"));
            JsonObject infos = Reply.list("play_infos", "play_info", Collections.singletonList(play));
            return Reply.ok(r.st, "get_video_info_response", o("video_info", o("video_id", id, "title", video[0],
                    "play_infos", infos.get("play_infos"))));
        });
    }

    /** A raw POST to vod/upload: ?title= stores a video under a new id, ?video_id= stores that video's cover. */
    static JsonObject vodUpload(Req r) {
        if (r.file == null || r.file.length == 0) throw new Fail("isv.missing-file", "没有上传文件");
        String id = r.s("video_id");
        if (id == null) {
            id = hex(r.st) + r.st.id();
            r.st.files.put(id + ".mp4", r.file);
            r.st.videos.put(id, new String[]{r.s("title"), id + ".mp4"});
            return o("video_id", id);
        }
        if (!r.st.videos.containsKey(id)) throw new Fail("isv.video-not-exist", "视频不存在");
        r.st.files.put(id + ".jpg", r.file);
        return o("cover_url", r.srv.base() + "files/" + id + ".jpg");
    }

    private static String hex(Store st) {
        return Long.toHexString(st.rnd.nextLong());
    }
}
