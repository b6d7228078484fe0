// Stand-in for RongCloud's HandshakeMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:HsMsg")
public class HandshakeMessage extends JsonMessage {
    public HandshakeMessage(byte[] data) {
        super(data);
    }
}
