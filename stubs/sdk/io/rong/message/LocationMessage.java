// Stand-in for RongCloud's LocationMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:LBSMsg")
public class LocationMessage extends JsonMessage {
    public LocationMessage(byte[] data) {
        super(data);
    }
}
