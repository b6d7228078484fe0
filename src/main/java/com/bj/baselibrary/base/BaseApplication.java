package com.bj.baselibrary.base;

import android.app.Application;

import com.bj.baselibrary.utils.ACache;

/**
 * The shared application: the cache, the session token key and the server URL for every request.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static ACache aCache;
    /**
     * Starts at BASE_URL. A subclass may replace it with setHttpUrl in its onCreate, and requests
     * read it each time.
     */
    private static String httpUrl = BaseConstans.TAG.BASE_URL;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getACache returns null until this has run.
        aCache = ACache.get(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static ACache getACache() {
        return aCache;
    }

    /**
     * The cache key the sign-in screens write the session token under.
     */
    public static String getTokenTag() {
        return "token_id";
    }

    public static String getHttpUrl() {
        return httpUrl;
    }

    protected static void setHttpUrl(String url) {
        httpUrl = url;
    }
}
