// Stands in for the Aliyun VOD short-video upload client: "uploads" by copying the video and cover
// into <files dir>/vod/<videoId>.mp4 and .jpg, on the main looper, reporting progress per 64 KiB,
// then the new video id and the cover's file URI.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VodSessionCreateInfo info;
    private VODSVideoUploadCallback callback;
    private String accessKeyId;
    private String securityToken;
    private boolean paused;
    private boolean cancelled;

    public VODSVideoUploadClientImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void pause() {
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
        String videoId = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(context.getFilesDir(), "vod");
        dir.mkdirs();
        try {
            copy(video, new File(dir, videoId + ".mp4"), video.length(), cb);
            String imageUrl = "";
            if (info.getImagePath() != null && new File(info.getImagePath()).isFile()) {
                File cover = new File(dir, videoId + ".jpg");
                copy(new File(info.getImagePath()), cover, -1, null);
                imageUrl = Uri.fromFile(cover).toString();
            }
            if (!cancelled && callback != null) {
                cb.onUploadSucceed(videoId, imageUrl);
            }
        } catch (IOException e) {
            cb.onUploadFailed("UploadFailed", e.getMessage());
        }
    }

    private void copy(File from, File to, long total, VODSVideoUploadCallback cb) throws IOException {
        byte[] buf = new byte[64 * 1024];
        long done = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (cb != null) {
                    cb.onUploadProgress(done, total);
                }
            }
        }
    }
}
