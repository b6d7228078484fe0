/*
 * Static helpers that start a new screen from an Activity, either by an explicit target class
 * (optionally with Bundle extras, optionally expecting a result) or by ACTION_VIEW on a URL
 * string. Every overload catches launch failures and only logs them, so callers never get an
 * exception or any other sign that nothing opened.
 */
package com.bj.baselibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class JumperUtils {

    /**
     * 跳转到指定Activity
     *
     * @param mContext 上下文对象
     * @param mClass   目标Class
     */
    public static void JumpTo(Activity mContext, Class<?> mClass) {
        try {
            // The explicit intent names mClass directly; if that activity cannot be resolved, the
            // ActivityNotFoundException is caught below.
            mContext.startActivity(new Intent(mContext, mClass));
        } catch (ActivityNotFoundException | NullPointerException e) {
            // Logging is the only failure handling, so the caller continues as if the launch
            // happened.
            Log.e("JumperUtils", e.getMessage());
        }
    }

    /**
     * 跳转到指定Activity
     *
     * @param mContext 上下文对象
     * @param mClass   目标Class
     * @param bundle   资源包Bundle
     */
    public static void JumpTo(Activity mContext, Class<?> mClass, Bundle bundle) {
        try {
            Intent it = new Intent(mContext, mClass);
            // putExtras copies the bundle's entries into the intent, so the target reads them from
            // getIntent().getExtras().
            it.putExtras(bundle);
            mContext.startActivity(it);
        } catch (ActivityNotFoundException | NullPointerException e) {
            Log.e("JumperUtils", e.getMessage());
        }
    }

    /**
     * 跳转到指定Activity,并且会返回数据
     *
     * @param mContext    上下文对象
     * @param mClass      目标Class
     * @param requestCode requestCode
     */
    public static void JumpToForResult(Activity mContext, Class<?> mClass, int requestCode) {
        try {
            // The result returns to mContext's onActivityResult with this same requestCode, which
            // the caller must match there.
            mContext.startActivityForResult(new Intent(mContext, mClass), requestCode);
        } catch (Exception e) {
            // This overload catches every Exception, while the other overloads catch only
            // ActivityNotFoundException and NullPointerException; any other runtime exception is
            // swallowed here but propagates from them.
            Log.e("JumperUtils", e.getMessage());
        }
    }

    /**
     * 跳转到指定Activity,并且会返回数据
     *
     * @param mContext    上下文对象
     * @param mClass      目标Class
     * @param requestCode requestCode
     * @param bundle      资源包Bundle
     */
    public static void JumpToForResult(Activity mContext, Class<?> mClass, int requestCode, Bundle bundle) {
        try {
            Intent it = new Intent(mContext, mClass);
            it.putExtras(bundle);
            mContext.startActivityForResult(it, requestCode);
        } catch (ActivityNotFoundException | NullPointerException e) {
            Log.e("JumperUtils", e.getMessage());
        }
    }

    /**
     * 跳转到浏览器
     *
     * @param mContext 上下文对象
     * @param urlStr   URL
     */
    public static void JumpTo(Activity mContext, String urlStr) {
        try {
            // Uri.parse does not validate the string; if no installed app handles the resulting
            // VIEW intent, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(urlStr);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException | NullPointerException e) {
            Log.e("JumperUtils", e.getMessage());
        }
    }
}
