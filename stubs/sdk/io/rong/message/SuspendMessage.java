// Stand-in for RongCloud's SuspendMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:SpMsg")
public class SuspendMessage extends JsonMessage {
    public SuspendMessage(byte[] data) {
        super(data);
    }
}
