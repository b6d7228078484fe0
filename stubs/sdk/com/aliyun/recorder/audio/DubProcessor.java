// Stands in for the Aliyun short-video SDK's dub-audio converter: nothing needs converting here.
package com.aliyun.recorder.audio;

public class DubProcessor {
    public boolean needsConversion(String srcPath, String dstPath, long start, long end) {
        return false;
    }

    public void release() {
    }
}
