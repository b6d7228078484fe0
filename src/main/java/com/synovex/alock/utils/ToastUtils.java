package com.synovex.alock.utils;

import android.widget.Toast;

import com.bj.baselibrary.base.BaseApplication;

/**
 * One toast for the whole app: a new message replaces the text of the one on screen instead of
 * queueing behind it.
 */
public class ToastUtils {

    /**
     * Built on the application context, so a screen is not kept alive; makeText needs a thread
     * with a Looper, so call from the main thread.
     */
    private static Toast toast;

    public static void showToastOnlyOnce(String msg) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
