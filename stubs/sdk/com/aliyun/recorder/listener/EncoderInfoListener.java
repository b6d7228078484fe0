// Stands in for the Aliyun short-video SDK's encoder info listener.
package com.aliyun.recorder.listener;

import com.aliyun.struct.encoder.EncoderInfo;

public interface EncoderInfoListener {
    void onEncoderInfo(EncoderInfo info);
}
