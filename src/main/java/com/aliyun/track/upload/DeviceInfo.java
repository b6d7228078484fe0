/*
 * Static device and app details shared by the whole process; uuid, packageName and appName stay
 * null until LogTracker fills them in.
 */
package com.aliyun.track.upload;

import android.os.Build;

public class DeviceInfo {

    public static String uuid;

    public static String packageName;
    public static String appName;

    public static final String model = Build.MODEL;
    public static final String osVersion = Build.VERSION.RELEASE;

}
