// Stand-in helper (not in RongCloud's SDK): a message body kept as the JSON object it decodes from, for the
// message kinds this app only decodes and shows; "extra" is one of its keys.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

public abstract class JsonMessage extends MessageContent {
    protected JSONObject json;

    protected JsonMessage() {
        json = new JSONObject();
    }

    protected JsonMessage(byte[] data) {
        try {
            json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    /** The value of key, or null when absent. */
    protected String get(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    protected Uri uri(String key) {
        String value = get(key);
        return value == null ? null : Uri.parse(value);
    }

    /** Sets key to value's text; null removes it. */
    protected void set(String key, Object value) {
        try {
            json.put(key, value == null ? null : value instanceof Boolean ? value : value.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getExtra() {
        return get("extra");
    }

    public void setExtra(String extra) {
        set("extra", extra);
    }

    @Override
    public byte[] encode() {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
