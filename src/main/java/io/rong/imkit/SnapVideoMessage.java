/*
 * Defines the short-video message content under the app:littleMedia tag. obtain wraps a
 * SnapVideoInfo in a CardUserInfo, stores it as a JSON string in content and records the video's
 * local file as the media local path. encode and the byte[] constructor convert content, extra,
 * user info and mention info to and from a UTF-8 JSON object. writeToParcel and the Parcel
 * constructor carry the same fields plus the local path through a Parcel, in a fixed order that
 * both sides must share.
 */
package io.rong.imkit;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:littleMedia",flag = 3)
public class SnapVideoMessage extends MediaMessageContent {

    /**
     * Used by SnapVideoItemProvider as the conversation summary; it is never written into the
     * message data.
     */
    public static final String TAG = "[短视频]";
    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<SnapVideoMessage> CREATOR = new Parcelable.Creator<SnapVideoMessage>() {
        @Override
        public SnapVideoMessage createFromParcel(Parcel parcel) {
            return new SnapVideoMessage(parcel);
        }

        @Override
        public SnapVideoMessage[] newArray(int size) {
            return new SnapVideoMessage[size];
        }
    };
    /**
     * A JSON string of a CardUserInfo whose mediaInfo holds the video details; this is the payload
     * the item provider parses.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    protected String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Private, so new outgoing messages come from obtain, which fills both content and the local
     * path.
     */
    private SnapVideoMessage() {
    }

    /**
     * 创建一个 SnapVideoMessage 消息。
     *
     * @return SnapVideoMessage 消息。
     */
    public static SnapVideoMessage obtain(SnapVideoInfo mediaInfo) {
        CardUserInfo cardUserInfo = new CardUserInfo();
        cardUserInfo.mediaInfo = mediaInfo;
        SnapVideoMessage messageContent = new SnapVideoMessage();
        messageContent.setContent(new Gson().toJson(cardUserInfo));
        // The local path comes only from mediaInfo.localURL and is not part of encode's JSON, so a
        // receiver gets the video details only through content.
        messageContent.setLocalPath(Uri.fromFile(new File(mediaInfo.localURL)));//本地文件路径
        return messageContent;
    }

    /**
     * 构造函数。
     *
     * @param data 消息数据。
     */
    public SnapVideoMessage(byte[] data) {
        // Each key is read only if present; malformed JSON is only logged, and any field not
        // reached before the error stays unset.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                this.setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            RLog.e("TextMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * content is always written, extra only when non-empty, and user and mentionedInfo only when
     * the base class returns them; the local path is never included.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", this.getContent());
            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObj.put("extra", this.getExtra());
            }

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }
        } catch (JSONException e) {
            RLog.e("TextMessage", "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The order extra, content, user info, mention info, local path must match the reads in
        // the Parcel constructor, because parcel values carry no keys.
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getContent());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        ParcelUtils.writeToParcel(dest, this.getLocalPath());
    }

    public String getContent() {
        return this.content;
    }

    /**
     * 初始化 SnapVideoMessage 消息。
     *
     * @param in SnapVideoMessage 消息的初始化数据。
     */
    public SnapVideoMessage(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        this.setContent(ParcelUtils.readFromParcel(in));
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        this.setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
    }

    /**
     * The whole content JSON is the single searchable word, so search matches against its raw
     * text, field names included.
     */
    @Override
    public List<String> getSearchableWord() {
        List<String> words = new ArrayList<>();
        words.add(content);
        return words;
    }
}
