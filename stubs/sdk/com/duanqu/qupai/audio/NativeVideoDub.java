// Stands in for the short-video SDK's native dubbing: nothing is mixed here; start reports success.
package com.duanqu.qupai.audio;

public class NativeVideoDub {
    public void setVideoSource(String path) {
    }

    public void setDubSource(String path, long start, long end, boolean mute) {
    }

    public int start(String outputPath) {
        return 0;
    }

    public void Dispose() {
    }
}
