// Stand-in for RongCloud's ReadReceiptMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ReadNtf")
public class ReadReceiptMessage extends JsonMessage {
    public ReadReceiptMessage(byte[] data) {
        super(data);
    }
}
