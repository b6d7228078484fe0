// Stand-in for RongCloud's ProfileNotificationMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ProfileNtf")
public class ProfileNotificationMessage extends JsonMessage {
    public ProfileNotificationMessage(byte[] data) {
        super(data);
    }
}
