// Stand-in for RongCloud's FileMessage, kept as its JSON.
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:FileMsg", flag = 3)
public class FileMessage extends MediaMessageContent {
    public FileMessage(byte[] data) {
        super(data);
    }
}
