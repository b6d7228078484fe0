// Stand-in for RongCloud's PublicServiceMultiRichContentMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:PSMultiImgTxtMsg")
public class PublicServiceMultiRichContentMessage extends JsonMessage {
    public PublicServiceMultiRichContentMessage(byte[] data) {
        super(data);
    }
}
