package com.synovex.alock.utils;

import android.os.Build;
import android.provider.Settings;

import com.bj.baselibrary.base.BaseApplication;

/**
 * The device facts sent with a sign-in.
 */
public class DeviceInfoUtils {
    public static String getModle() {
        return Build.MODEL;
    }

    /**
     * Milliseconds since the epoch, as text.
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDeviceId() {
        // Read through the application's resolver, so it works with no screen open.
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
