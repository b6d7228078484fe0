// Stands in for the Aliyun short-video SDK's crop session that the vendored crop classes report to;
// no transcoder runs here, so it only holds their state and posts their tracking reports.
package com.aliyun.crop;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.crop.api.CropListener;
import com.aliyun.crop.api.StatsReporter;
import com.aliyun.cut.config.CutConfig;
import com.aliyun.track.upload.LogTracker;
import com.aliyun.track.upload.TrackerRegistry;
import com.duanqu.transcode.NativeTranscode;

class CropSession implements StatsReporter {
    final Object lock = new Object();
    final Handler handler = new Handler(Looper.getMainLooper());
    final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    final NativeTranscode transcoder = new NativeTranscode();
    final Egl egl = new Egl();
    final CutConfig config = new CutConfig();
    final long startTime = System.nanoTime();
    CropListener listener;
    volatile int state;
    long duration;
    Object surface;

    CropSession(Context context) {
    }

    void onError(int code) {
        report(new CutErrorReporter(this, code));
    }

    void onComplete(long duration) {
        report(new CutInfoReporter(this, startTime));
    }

    void release() {
        transcoder.release();
        try {
            retriever.release();
        } catch (Exception e) {
            // already released
        }
    }

    private void report(Runnable task) {
        LogTracker tracker = TrackerRegistry.get(CropSession.class.getName());
        if (tracker != null && tracker.getLogThread() != null) {
            tracker.getLogThread().post(task);
        }
    }

    /** No EGL here: surfaces are placeholders. */
    static class Egl {
        Object createPBufferSurface(int width, int height) {
            return new int[]{width, height};
        }

        void makeCurrent(Object surface) {
        }
    }
}
