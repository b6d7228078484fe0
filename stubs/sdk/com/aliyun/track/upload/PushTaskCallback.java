// Stands in for the Aliyun short-video SDK's callback of a tracking upload made on the log thread: it only logs.
package com.aliyun.track.upload;

import android.util.Log;

import com.aliyun.qupaiokhttp.BaseHttpRequestCallback;

class PushTaskCallback extends BaseHttpRequestCallback {
    final PushTask task;

    PushTaskCallback(PushTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        Log.d("TrackLog", "Push log failure, error Code " + statusCode + ", msg:" + error_msg);
    }
}
