// Stand-in for RongCloud's PublicServiceRichContentMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:PSImgTxtMsg")
public class PublicServiceRichContentMessage extends JsonMessage {
    public PublicServiceRichContentMessage(byte[] data) {
        super(data);
    }
}
