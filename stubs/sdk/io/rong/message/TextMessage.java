// Stand-in for RongCloud's TextMessage: {"content": text, "extra": ...}.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:TxtMsg", flag = 3)
public class TextMessage extends JsonMessage {
    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        super(data);
    }

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.set("content", text);
        return m;
    }

    public String getContent() {
        return get("content");
    }
}
