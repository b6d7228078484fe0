/*
 * Builds a tracking GET URL from tags, event data and a session ID, then sends it through
 * HttpRequest. A call made on the main thread is posted to a private upload thread; a call from
 * any other thread sends at once on that thread. init must run before track so that DeviceInfo and
 * sessionId are set; TrackerRegistry does this when it creates a tracker. Request errors are
 * swallowed, and results are only logged by the callbacks.
 */
package com.aliyun.track.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.common.checksum.IdGenerator;

import java.util.Map;

/**
 * 日志服务上传的封装。  所有的上传都是通过 HttpGet 的形式请求。
 */
public class LogTracker {

    private String sessionId = null;

    private BackgroundHandler thread;
    private BackgroundHandler logThread;

    /**
     * The handler passed in is only stored and returned by getLogThread, and release quits it;
     * uploads go through a second handler whose thread is named after the current time.
     */
    protected LogTracker(BackgroundHandler logThread) {
        thread = logThread;
        this.logThread = new BackgroundHandler(String.valueOf(System.currentTimeMillis()));
    }

    public void init(Context context) {
        initDeviceInfo(context);
        generateSessionId();
    }

    private void initDeviceInfo(Context context) {
        if (DeviceInfo.packageName == null){
            DeviceInfo.packageName = context.getPackageName();
            DeviceInfo.appName = getAppName(context);
        }
        // The uuid is kept in private shared preferences so it stays the same across launches;
        // commit writes it synchronously before the next track call can read it.
        if (DeviceInfo.uuid == null) {
            SharedPreferences sp = context.getSharedPreferences("aliyun_svideo_global_info", Context.MODE_PRIVATE);
            if (sp.contains("uuid")) {
                DeviceInfo.uuid = sp.getString("uuid", null);
            }
            if (DeviceInfo.uuid == null) {
                DeviceInfo.uuid = IdGenerator.generate();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("uuid", DeviceInfo.uuid);
                editor.commit();
            }
        }
    }

    /**
     * Starts a new session: later track calls carry this ID until it is regenerated.
     */
    public void generateSessionId() {
        sessionId = IdGenerator.generate();
    }

    public void track(Map<String, String> tags, String logstore, String source, String topic, int eventId) {
        trackWithSession(tags, logstore, source, topic, eventId, sessionId);
    }

    public void trackWithSession(Map<String, String> tags, String logstore, String source, String topic, int eventId, String session) {
        String url = "https://tracking.example/logstores/svideo/track?APIVersion=0.6.0"
                + TrackQuery.build(tags, logstore, source, topic, eventId, session);

        // 是否在主线程中
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            logThread.post(new PushTask(this, url));
        } else {
            try {
                HttpRequest.get(url, new PushCallback(this));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public BackgroundHandler getLogThread() {
        return thread;
    }

    /** 释放资源 */
    public void release() {
        // Each handler is quit and set to null, so calling release twice does nothing the second
        // time.
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        if (logThread != null) {
            logThread.quit();
            logThread = null;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        try {
            pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return (String) pm.getApplicationLabel(appInfo);
    }

}
