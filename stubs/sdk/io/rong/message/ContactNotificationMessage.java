// Stand-in for RongCloud's ContactNotificationMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ContactNtf")
public class ContactNotificationMessage extends JsonMessage {
    public ContactNotificationMessage(byte[] data) {
        super(data);
    }
}
