// Stands in for the short-video SDK's native transcoder: nothing transcodes here.
package com.duanqu.transcode;

public class NativeTranscode {
    public interface TranscodeCallback {
        void onProgress(int progress);

        void onError(int errorCode);

        void onExit(long endPts);

        void onPartComplete(int index);

        void onRender();
    }

    public void release() {
    }
}
