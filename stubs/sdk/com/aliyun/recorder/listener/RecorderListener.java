// Stands in for the Aliyun short-video SDK's recorder listener (durations in milliseconds).
package com.aliyun.recorder.listener;

public interface RecorderListener {
    void onComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);
}
