/*
 * Runs posted Runnables one at a time on its own named HandlerThread, which the constructor
 * starts.
 */
package com.aliyun.track.upload;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {

    private HandlerThread thread;
    private Handler handler;

    public BackgroundHandler(String name) {
        thread = new HandlerThread(name);
        thread.start();

        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void quit() {
        if (thread != null) {
            // quitSafely (API 18 and above) still runs messages that are already due, while quit
            // drops every pending message.
            if (Build.VERSION.SDK_INT >= 18) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
        }
    }

}
