// Stand-in for RongCloud's CommandMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:CmdMsg")
public class CommandMessage extends JsonMessage {
    public CommandMessage(byte[] data) {
        super(data);
    }
}
