// Stands in for the app server's in-app mail (tordero.im.user.email.*): chats, records, unread counts.
package com.synovex.lockapi;

import com.google.gson.JsonObject;
import com.synovex.lockapi.Reply.Fail;
import com.synovex.lockapi.Reply.Handler;
import com.synovex.lockapi.Reply.Req;
import com.synovex.lockapi.Store.Message;
import com.synovex.lockapi.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.synovex.lockapi.Reply.o;

final class Messages {
    private Messages() {
    }

    static void register(Map<String, Handler> m) {
        m.put("tordero.im.user.email.send.add", r -> {
            User u = r.user();
            User to = target(r);
            Message msg = new Message();
            msg.id = r.st.id();
            msg.from = u;
            msg.to = to;
            msg.type = r.i("massage_type", 1);
            msg.title = r.s("title");
            msg.content = r.need("content", "消息内容不能为空");
            msg.ext = r.s("ext");
            msg.time = r.st.now();
            r.st.messages.add(msg);
            return Reply.num(r.st, msg.id);
        });
        m.put("tordero.im.user.email.chat.list.get", r -> {
            // One row per other user, newest conversation first.
            User u = r.user();
            Map<User, List<Message>> chats = new LinkedHashMap<>();
            for (int i = r.st.messages.size() - 1; i >= 0; i--) {
                Message msg = r.st.messages.get(i);
                if (!visible(r.st, msg, u)) continue;
                User other = msg.from == u ? msg.to : msg.from;
                chats.computeIfAbsent(other, k -> new ArrayList<>()).add(msg);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<User, List<Message>> e : chats.entrySet()) {
                User t = e.getKey();
                Message last = e.getValue().get(0);
                int unread = 0;
                for (Message msg : e.getValue()) if (msg.to == u && !msg.read) unread++;
                rows.add(o("id", chatId(r.st, u, t), "user_id", u.id, "target_user_id", t.id,
                        "target_user", o("user_id", t.id, "real_name", t.realName, "avatar", t.avatar, "gender", t.sex, "age", 0),
                        "last_massage_time", r.st.time(last.time), "massage_content", last.content,
                        "massage_id", last.id, "no_read_count", unread));
            }
            JsonObject body = Reply.list("user_email_chats", "user_email_chat", r.page(rows));
            body.addProperty("total_item", rows.size());
            return Reply.ok(r.st, "get_user_email_chat_list_response", body);
        });
        m.put("tordero.im.user.email.chat.record.list.get", r -> {
            // The history with one user, newest first.
            User u = r.user();
            User t = target(r);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = r.st.messages.size() - 1; i >= 0; i--) {
                Message msg = r.st.messages.get(i);
                if (visible(r.st, msg, u) && (msg.from == t || msg.to == t)) rows.add(recordJson(r.st, msg, u));
            }
            JsonObject body = Reply.list("user_email_records", "user_email_record", r.page(rows));
            body.addProperty("total_item", rows.size());
            return Reply.ok(r.st, "get_user_email_record_list_response", body);
        });
        m.put("tordero.im.user.email.chat.read.set", r -> {
            User u = r.user();
            User t = target(r);
            int n = 0;
            for (Message msg : r.st.messages) {
                if (msg.from == t && msg.to == u && !msg.read) {
                    msg.read = true;
                    n++;
                }
            }
            return Reply.num(r.st, n);
        });
        m.put("tordero.im.user.email.chat.record.delete", r -> {
            User u = r.user();
            int id = r.i("id", 0);
            for (Message msg : r.st.messages) {
                if (msg.id == id && visible(r.st, msg, u)) {
                    msg.hiddenFor.add(u.id);
                    return Reply.num(r.st, 1);
                }
            }
            throw new Fail("isv.message-not-exist", "消息不存在");
        });
        m.put("tordero.im.user.email.chat.delete", r -> {
            // Hides the whole chat for the caller; a later message shows it again.
            User u = r.user();
            int id = r.i("id", 0);
            for (Map.Entry<String, Integer> e : r.st.chatIds.entrySet()) {
                if (e.getValue() == id && e.getKey().startsWith(u.id + ":")) {
                    r.st.chatCleared.put(e.getKey(), r.st.id());
                    return Reply.num(r.st, 1);
                }
            }
            throw new Fail("isv.chat-not-exist", "会话不存在");
        });
    }

    private static User target(Req r) {
        User t = r.st.users.get(r.i("target_user_id", 0));
        if (t == null) throw new Fail("isv.user-not-exist", "用户不存在");
        return t;
    }

    private static boolean visible(Store st, Message msg, User u) {
        if (msg.from != u && msg.to != u) return false;
        User other = msg.from == u ? msg.to : msg.from;
        Integer cleared = st.chatCleared.get(u.id + ":" + other.id);
        return !msg.hiddenFor.contains(u.id) && (cleared == null || msg.id > cleared);
    }

    private static int chatId(Store st, User u, User t) {
        return st.chatIds.computeIfAbsent(u.id + ":" + t.id, k -> st.id());
    }

    private static JsonObject recordJson(Store st, Message msg, User viewer) {
        return o("id", msg.id, "content", msg.content, "title", msg.title, "ext", msg.ext,
                "massage_type", msg.type, "create_time", st.time(msg.time), "is_send", msg.from == viewer,
                "is_read", msg.read, "from_user_id", msg.from.id, "to_user_id", msg.to.id,
                "from_user", o("user_id", msg.from.id, "real_name", msg.from.realName, "avatar", msg.from.avatar),
                "to_user", o("user_id", msg.to.id, "real_name", msg.to.realName, "avatar", msg.to.avatar));
    }
}
