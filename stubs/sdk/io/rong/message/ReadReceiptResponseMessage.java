// Stand-in for RongCloud's ReadReceiptResponseMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:RRRspMsg")
public class ReadReceiptResponseMessage extends JsonMessage {
    public ReadReceiptResponseMessage(byte[] data) {
        super(data);
    }
}
