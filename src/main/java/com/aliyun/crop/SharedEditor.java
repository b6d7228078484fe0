/*
 * Keeps one lazily created CropSession shared by all callers. Release frees it and clears the
 * field, so the next getInstance builds a new one.
 */
package com.aliyun.crop;

import android.content.Context;

import com.aliyun.crop.api.StatsReporter;

public class SharedEditor {

    private static CropSession instance;


    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CropSession(context);
        }

        return instance;
    }


    public static void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

}
