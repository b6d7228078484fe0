// Stands in for the short-video SDK's native recorder parameter keys.
package com.media.param;

public enum RecorderParamKey {
    AudioCodecIdKey, VideoCodecIdKey, VideoCrfKey, VideoGopSizeKey, VideoBpsKey, VideoQualityKey, VideoRotateKey;

    public int value() {
        return ordinal();
    }
}
