// Stands in for the Aliyun short-video SDK's encoder statistics.
package com.aliyun.struct.encoder;

public class EncoderInfo {
    public long encoderType;
    public long width;
    public long height;
    public long duration;
    public long fps;
    public long bitrateDiff;
    public long avgUseTime;
    public long maxCacheFrame;
}
