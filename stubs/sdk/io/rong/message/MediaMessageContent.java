// Stand-in for RongCloud's MediaMessageContent: a message with a local file and, once uploaded, a remote URL.
package io.rong.message;

import android.net.Uri;

public abstract class MediaMessageContent extends JsonMessage {
    protected MediaMessageContent() {
    }

    protected MediaMessageContent(byte[] data) {
        super(data);
    }

    public Uri getLocalPath() {
        return uri("localPath");
    }

    public void setLocalPath(Uri localPath) {
        set("localPath", localPath);
    }

    public void setMediaUrl(Uri mediaUrl) {
        set("remoteUrl", mediaUrl);
    }
}
