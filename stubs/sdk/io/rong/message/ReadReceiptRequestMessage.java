// Stand-in for RongCloud's ReadReceiptRequestMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:RRReqMsg")
public class ReadReceiptRequestMessage extends JsonMessage {
    public ReadReceiptRequestMessage(byte[] data) {
        super(data);
    }
}
