/*
 * Adapts the VOD SDK upload callback to SnapVideoUploadCallback. Success, failure and progress are
 * logged and then forwarded. Token expiry and retry events are only logged here, and
 * SnapVideoUploadAliImp overrides them. A callback must be set, either through the constructor or
 * through setCallback, before the SDK reports anything, or forwarding throws NullPointerException.
 */
package com.tordero.grj.sosoliuda.upload;

import android.util.Log;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;

public class SnapVideoUploader implements VODSVideoUploadCallback {

    private SnapVideoUploadCallback callback;
    /**
     * Leaves callback null until setCallback is called.
     */
    public SnapVideoUploader(){

    }
    public SnapVideoUploader(SnapVideoUploadCallback callback){
        this.callback=callback;
    }
    @Override
    public void onUploadSucceed(String videoId, String imageUrl) {
        Log.d("snapvideo","onUploadSucceedvideoId:"+videoId+"imageUrl"+imageUrl);
        callback.onUploadSucceed(videoId,imageUrl);
    }

    @Override
    public void onUploadFailed(String code, String message) {
        Log.d("snapvideo","onUploadFailedcode"+code+"message"+message);
        callback.onUploadFailed(code,message);
    }

    @Override
    public void onUploadProgress(long uploadedSize, long totalSize) {
        // Integer percent from long division: 512 of 2048 bytes logs 25; a totalSize of 0 would
        // throw ArithmeticException.
        Log.d("snapvideo","onUploadProgress"+(100*uploadedSize/totalSize));
        callback.onUploadProgress(uploadedSize,totalSize);
    }

    /**
     * 刷新过期STS Token回调
     */
    @Override
    public void onSTSTokenExpried() {
        Log.d("snapvideo","onSTSTokenExpried");
    }

    /**
     * 上传重试开始回调
     */
    @Override
    public void onUploadRetry(String code, String message) {
        Log.d("snapvideo","onUploadRetrycode"+code+"message"+message);
    }

    /**
     * 上传重试成功回调
     */
    @Override
    public void onUploadRetryResume() {
        Log.d("snapvideo","onUploadRetryResume");
    }

    public void setCallback(SnapVideoUploadCallback callback) {
        this.callback = callback;
    }
}
