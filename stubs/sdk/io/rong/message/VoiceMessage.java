// Stand-in for RongCloud's VoiceMessage: {"content": base64 audio, "duration": seconds}; the local file in "uri".
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage extends JsonMessage {
    public VoiceMessage(byte[] data) {
        super(data);
    }

    public Uri getUri() {
        return uri("uri");
    }

    public void setUri(Uri uri) {
        set("uri", uri);
    }

    public String getBase64() {
        return get("content");
    }
}
