/*
 * Base bridge for page script: goBackActivity closes the hosting activity, and subclasses add
 * their own methods.
 */
package com.synovex.alock.activity

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

open class LockInterface {

    private var mWebView : WebView? = null
    private var mContext: Context? = null
    lateinit var mActivity: Activity

    /**
     * The cast requires an Activity context; any other Context throws ClassCastException here.
     */
    constructor(context: Context) : super() {
        mContext = context
        mActivity = context as Activity
    }

    @JavascriptInterface
    fun goBackActivity() {
        mActivity.finish()
    }

}
