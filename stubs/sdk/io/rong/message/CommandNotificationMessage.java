// Stand-in for RongCloud's CommandNotificationMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:CmdNtf")
public class CommandNotificationMessage extends JsonMessage {
    public CommandNotificationMessage(byte[] data) {
        super(data);
    }
}
