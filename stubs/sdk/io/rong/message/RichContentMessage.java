// Stand-in for RongCloud's RichContentMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgTextMsg")
public class RichContentMessage extends JsonMessage {
    public RichContentMessage(byte[] data) {
        super(data);
    }
}
