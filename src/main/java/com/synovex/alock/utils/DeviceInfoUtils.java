package com.synovex.alock.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.bj.baselibrary.base.BaseApplication;

/**
 * The device facts sent with a sign-in, and the installed app's version.
 */
public class DeviceInfoUtils {
    public static String getModle() {
        return Build.MODEL;
    }

    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The installed app's version name, as its manifest gives it. */
    public static String getVersionName() {
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
