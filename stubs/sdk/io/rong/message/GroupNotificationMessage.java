// Stand-in for RongCloud's GroupNotificationMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:GrpNtf")
public class GroupNotificationMessage extends JsonMessage {
    public GroupNotificationMessage(byte[] data) {
        super(data);
    }
}
