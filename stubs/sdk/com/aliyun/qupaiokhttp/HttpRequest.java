// Stands in for the Aliyun short-video SDK's HTTP helper: an asynchronous GET over okhttp3; the
// callback gets the body text, or the status code (0 when no reply) and message.
package com.aliyun.qupaiokhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(String url, final BaseHttpRequestCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callback.onSuccess(r.headers(), r.body() != null ? r.body().string() : "");
                    } else {
                        callback.onFailure(r.code(), r.message());
                    }
                }
            }
        });
    }
}
