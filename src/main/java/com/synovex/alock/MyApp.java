package com.synovex.alock;

import android.content.Context;

import com.bj.baselibrary.base.BaseApplication;

public class MyApp extends BaseApplication {
    /**
     * The system property that points the app at another server than Constans.BASE_URL.
     */
    public static final String SERVER_URL_PROPERTY = "alock.server.url";

    @Override
    public void onCreate() {
        super.onCreate();
        setHttpUrl(System.getProperty(SERVER_URL_PROPERTY, Constans.BASE_URL));
    }

    /**
     * Signed in when the cache holds a session token and the login flag.
     */
    public static boolean checkLoginState(Context context) {
        String token = getACache().getAsString(Constans.TOKEN_TAG);
        return token != null && !token.isEmpty() && "true".equals(getACache().getAsString(Constans.UserMessage.LOGIN_FLAG));
    }
}
