// Stands in for the short-video SDK's native video codec ids.
package com.media.param;

public enum VideoCodecId {
    ALIVC_CODEC_H264_HARDWARE, ALIVC_CODEC_H264_OPENH264, ALIVC_CODEC_H264_FFMPEG;

    public int value() {
        return ordinal();
    }
}
