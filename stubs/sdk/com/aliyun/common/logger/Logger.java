// Stands in for the Aliyun short-video SDK's logger (to android.util.Log).
package com.aliyun.common.logger;

import android.util.Log;

public class Logger {
    private static final Logger DEFAULT = new Logger();

    public static Logger getDefaultLogger() {
        return DEFAULT;
    }

    public void d(String msg) {
        Log.d("AliYunLog", msg);
    }
}
