// Stands in for the Aliyun VOD short-video upload client: posts the video, then its cover, to the VOD
// service at the URL of the system property aliyun.vod.url (the server stand-in's vod/upload), off the
// main thread; progress per 64 KiB, then the video id and cover URL it answers, reach the callback on
// the main looper.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    /** The system property holding the VOD service's upload URL. */
    public static final String VOD_URL_PROPERTY = "aliyun.vod.url";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VodSessionCreateInfo info;
    private VODSVideoUploadCallback callback;
    private String accessKeyId;
    private String securityToken;
    private boolean paused;
    private boolean cancelled;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
        cancelled = false;
        paused = false;
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        this.info = info;
        this.callback = callback;
        accessKeyId = info.getAccessKeyId();
        securityToken = info.getSecurityToken();
        cancelled = false;
        if (!paused) {
            handler.post(this::run);
        }
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
        // Only the key id and token are kept; this stub ignores the key secret and expiry, unlike
        // the Aliyun SDK, which signs uploads with the STS secret.
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
    }

    @Override
    public void cancel() {
        // A thread already posting keeps sending and can still report a failure; only the success
        // report is dropped, unlike the Aliyun SDK, which stops the upload.
        cancelled = true;
    }

    @Override
    public void pause() {
        // Holds back only a run not yet started; a thread already posting keeps sending, unlike
        // the Aliyun SDK, whose pause halts the upload under way.
        paused = true;
    }

    @Override
    public void resume() {
        if (paused && info != null && !cancelled) {
            handler.post(this::run);
        }
        paused = false;
    }

    @Override
    public void release() {
        cancelled = true;
        callback = null;
    }

    private void run() {
        VODSVideoUploadCallback cb = callback;
        if (cancelled || paused || cb == null) {
            return;
        }
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(securityToken)) {
            cb.onUploadFailed("InvalidSTS", "no STS token");
            return;
        }
        File video = new File(String.valueOf(info.getVideoPath()));
        if (!video.isFile()) {
            cb.onUploadFailed("FileNotExist", "video file not found: " + info.getVideoPath());
            return;
        }
        String title = info.getSvideoInfo().getTitle();
        new Thread(() -> {
            try {
                String videoId = post("title=" + URLEncoder.encode(title, "UTF-8"), video, cb).getString("video_id");
                String imageUrl = "";
                if (info.getImagePath() != null && new File(info.getImagePath()).isFile()) {
                    imageUrl = post("video_id=" + videoId, new File(info.getImagePath()), null).getString("cover_url");
                }
                String cover = imageUrl;
                handler.post(() -> {
                    if (!cancelled && callback != null) {
                        cb.onUploadSucceed(videoId, cover);
                    }
                });
            } catch (IOException | JSONException e) {
                handler.post(() -> cb.onUploadFailed("UploadFailed", e.getMessage()));
            }
        }).start();
    }

    /** Posts the file's bytes to the VOD service with this query; its JSON answer. */
    private JSONObject post(String query, File file, VODSVideoUploadCallback cb) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(VOD_URL_PROPERTY) + "?" + query).openConnection();
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(file.length());
        byte[] buf = new byte[64 * 1024];
        long done = 0;
        try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                long uploaded = done;
                if (cb != null) {
                    handler.post(() -> cb.onUploadProgress(uploaded, file.length()));
                }
            }
        }
        try (Scanner reply = new Scanner(c.getInputStream(), "UTF-8")) {
            JSONObject answer = new JSONObject(reply.useDelimiter("\\A").next());
            if (answer.has("error_response")) {
                throw new IOException(answer.getJSONObject("error_response").optString("sub_msg"));
            }
            return answer;
        }
    }
}
