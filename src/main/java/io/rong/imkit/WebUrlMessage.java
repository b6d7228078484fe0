/*
 * Wraps one string as a message body that the IM library turns into UTF-8 JSON with a single
 * "content" key, and back. obtain builds one for sending, and the byte constructor rebuilds one
 * from received data.
 */
package io.rong.imkit;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared link card: content is the Gson JSON of a CardUserInfo whose webUrlInfo is set. Encoded as
 * {"content": ...}.
 */
@MessageTag(value = "app:webUrl", flag = 3)
public class WebUrlMessage extends MessageContent {
    private String content;

    private WebUrlMessage() {
    }

    public static WebUrlMessage obtain(String content) {
        WebUrlMessage message = new WebUrlMessage();
        message.content = content;
        return message;
    }

    public WebUrlMessage(byte[] data) {
        try {
            // A missing "content" key leaves content null, and malformed JSON is only logged,
            // which also leaves it null.
            content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content", null);
        } catch (JSONException e) {
            RLog.e("WebUrlMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a message without content
            // encodes as an empty object.
            json.put("content", content);
        } catch (JSONException e) {
            RLog.e("WebUrlMessage", "JSONException " + e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }
}
