// Stand-in for RongCloud's DiscussionNotificationMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:DizNtf")
public class DiscussionNotificationMessage extends JsonMessage {
    public DiscussionNotificationMessage(byte[] data) {
        super(data);
    }
}
