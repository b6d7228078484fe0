// Stands in for Umeng's UMShareAPI over WeChat: WeChat is not installed unless a test calls setInstalledUser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static volatile Map<String, String> installedUser;

    /** Test hook: the WeChat user handed back on sign-in; null means WeChat is not installed. */
    public static void setInstalledUser(Map<String, String> data) {
        installedUser = data == null ? null : new HashMap<>(data);
    }

    static boolean installed() {
        return installedUser != null;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed();
    }

    /** Action 2 is "get profile". */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user = installedUser;
        listener.onStart(platform);
        if (user == null) {
            listener.onError(platform, 2, new IllegalStateException("WeChat is not installed"));
        } else {
            listener.onComplete(platform, 2, new HashMap<>(user));
        }
    }

    /** Action 1 is "delete authorization"; nothing is kept, so it always succeeds. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 1, new HashMap<String, String>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
