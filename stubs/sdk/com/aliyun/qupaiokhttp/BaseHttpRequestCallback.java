// Stands in for the Aliyun short-video SDK's HTTP callback.
package com.aliyun.qupaiokhttp;

import okhttp3.Headers;

public class BaseHttpRequestCallback {
    protected void onSuccess(Headers headers, Object response) {
    }

    public void onFailure(int statusCode, String error_msg) {
    }
}
