/*
 * Callback for uploads sent directly off the main thread: after the base class handling it logs
 * success, or the status code and message, under the TrackLog tag.
 */
package com.aliyun.track.upload;

import android.util.Log;

import com.aliyun.qupaiokhttp.BaseHttpRequestCallback;

import okhttp3.Headers;

class PushCallback extends BaseHttpRequestCallback {

    final LogTracker outer;

    PushCallback(LogTracker outer) {
        this.outer = outer;
    }

    @Override
    protected void onSuccess(Headers headers, Object response) {
        super.onSuccess(headers, response);
        Log.d("TrackLog", "Push log success");
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        super.onFailure(statusCode, error_msg);
        Log.d("TrackLog", "Push log failure, error Code " + statusCode + ", msg:" + error_msg);
    }
}
