// Stand-in for RongCloud's InformationNotificationMessage: a grey notice line, {"message": text}.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:InfoNtf", flag = 1)
public class InformationNotificationMessage extends JsonMessage {
    private InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] data) {
        super(data);
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.set("message", message);
        return m;
    }

    public String getMessage() {
        return get("message");
    }
}
