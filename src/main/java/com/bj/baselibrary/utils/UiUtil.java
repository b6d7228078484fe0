package com.bj.baselibrary.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class UiUtil {

    /**
     * dp to whole pixels at the screen's density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 is 27.5, giving
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
