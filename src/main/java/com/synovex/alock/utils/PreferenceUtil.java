/*
 * Keeps a few app settings in one private SharedPreferences file through a lazily created
 * singleton: an ignored version string, quit and login user ids, and a surface display mode. Each
 * key has a setter, a getter that returns a default when the key is absent, and a clear method
 * that removes the key.
 */
package com.synovex.alock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bj.baselibrary.base.BaseApplication;

public class PreferenceUtil {
    public static final String PREFERENCE_NAME = "lock_pre";
    /**
     * Static, so the file and its single shared editor are set once by the constructor and then
     * used by every instance method.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static PreferenceUtil mPreferenceUtils;
    private PreferenceUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * BaseApplication must exist first. The first call builds the instance from the application
     * context, and later calls return that same instance.
     */
    public static PreferenceUtil getInstance() {
        if (mPreferenceUtils == null) {
            mPreferenceUtils = new PreferenceUtil(BaseApplication.getInstance().getApplicationContext());
        }
        return mPreferenceUtils;
    }


    private final static String IGNORE_VERSION = "ignore_version";  // 忽略的版本

    public void setIgnoreVersion(String ignoreVersion) {
        // apply changes the in-memory values at once, so a following get sees the new value, and
        // writes to disk in the background.
        editor.putString(IGNORE_VERSION, ignoreVersion).apply();
    }

    public String getIgnoreVersion() {
        return mSharedPreferences.getString(IGNORE_VERSION, "");
    }

    public void clearIgnoreVersion() {
        editor.remove(IGNORE_VERSION).apply();
    }

    private final static String QUIT_USERID = "quit_userId";  // 退出的用户id

    public void setQuitUserId(String userId) {
        editor.putString(QUIT_USERID, userId).apply();
    }

    public String getQuitUserId() {
        return mSharedPreferences.getString(QUIT_USERID, "");
    }

    public void clearQuitUserId() {
        editor.remove(QUIT_USERID).apply();
    }

    private final static String LOGIN_USERID = "login_userId";  // 登录的用户id

    public void setLoginUserId(String userId) {
        editor.putString(LOGIN_USERID, userId).apply();
    }

    public String getLoginUserId() {
        return mSharedPreferences.getString(LOGIN_USERID, "");
    }

    public void clearLoginUserId() {
        editor.remove(LOGIN_USERID).apply();
    }

    private final static String SURFACE = "surface_model";

    /**
     * 设置表面显示模式;默认值为2
     */
    public void setSurfaceModel(int model) {
        editor.putInt(SURFACE, model).apply();
    }

    public int getSurfaceModel() {
        // Returns 2 until a model is set, and again after clearSurfaceModel removes the key.
        return mSharedPreferences.getInt(SURFACE, 2);
    }

    public void clearSurfaceModel() {
        editor.remove(SURFACE).apply();
    }

}
