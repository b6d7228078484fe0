// Stand-in for RongCloud's ImageMessage: {"content": base64 thumbnail, "thumUri", "localPath", "remoteUrl", "isFull"}.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MediaMessageContent {
    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.setThumUri(thumUri);
        m.setLocalPath(localUri);
        m.set("isFull", isFull);
        return m;
    }

    public Uri getThumUri() {
        return uri("thumUri");
    }

    public void setThumUri(Uri thumUri) {
        set("thumUri", thumUri);
    }

    public String getBase64() {
        return get("content");
    }
}
