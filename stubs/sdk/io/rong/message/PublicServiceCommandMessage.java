// Stand-in for RongCloud's PublicServiceCommandMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:PSCmd")
public class PublicServiceCommandMessage extends JsonMessage {
    public PublicServiceCommandMessage(byte[] data) {
        super(data);
    }
}
