// Stands in for the Aliyun short-video SDK's crop listener.
package com.aliyun.crop.api;

public interface CropListener {
    void onProgress(int percent);

    void onError(int code);

    void onComplete(long duration);

    void onCancelComplete();
}
