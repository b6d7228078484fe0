// Stand-in for RongCloud's RecallCommandMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:RcCmd")
public class RecallCommandMessage extends JsonMessage {
    public RecallCommandMessage(byte[] data) {
        super(data);
    }
}
