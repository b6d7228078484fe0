// Stands in for the Aliyun short-video SDK's clip manager interface (durations in milliseconds).
package com.aliyun.recorder.api;

import java.util.List;

public interface ClipRecorder {
    void setMaxDuration(int maxDuration);

    int getMaxDuration();

    void setGop(int gop);

    int getGop();

    int getDuration();

    void removeLastClip();

    void clearClips();

    List<String> getClipPaths();
}
