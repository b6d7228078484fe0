// Stand-in for RongCloud's TypingStatusMessage ("someone is typing"), kept as its JSON.
package io.rong.imlib.TypingMessage;

import io.rong.imlib.MessageTag;
import io.rong.message.JsonMessage;

@MessageTag(value = "RC:TypSts")
public class TypingStatusMessage extends JsonMessage {
    public TypingStatusMessage(byte[] data) {
        super(data);
    }
}
