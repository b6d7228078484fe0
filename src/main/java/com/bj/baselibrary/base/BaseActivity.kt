/*
 * Base for the app's activities: each one is pushed onto AppManager's stack when created, and
 * subclasses get shortcuts for router posts and file uploads through HttpRequest, toasts, a
 * double-tap guard and starting other screens with optional extras. The tap guard keeps its last
 * time per activity instance.
 */
package com.bj.baselibrary.base

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.bj.baselibrary.http.HttpCallback
import com.bj.baselibrary.http.HttpFileCallBack
import com.bj.baselibrary.http.HttpRequest
import com.bj.baselibrary.utils.AppManager
import com.bj.baselibrary.utils.ToastUtils
import java.io.File

/**
 * The activities' base: the activity stack, server posts, uploads, toasts, taps and jumps.
 */
abstract class BaseActivity : BasicsAcivity() {
    private var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pushed before super.onCreate, so the activity is already on the stack while the base
        // class's creation runs.
        AppManager.instance?.addActivity(this)
        super.onCreate(savedInstanceState)
    }

    fun post(method: String, params: MutableMap<String, String>?, callback: HttpCallback<*>) {
        HttpRequest.post(method, params, callback)
    }

    fun post(method: String, callback: HttpCallback<*>) {
        HttpRequest.post(method, null, callback)
    }

    fun fileSingleUpLoad(file: File, callback: HttpFileCallBack<*>) {
        HttpRequest.upload("tordero.image.upload", file, callback)
    }

    fun fileAvatarleUpLoad(file: File, callback: HttpFileCallBack<*>) {
        HttpRequest.upload("tordero.user.avatar.modify", file, callback)
    }

    fun toast(msg: String?) {
        ToastUtils.show(this, msg)
    }

    /**
     * True for a tap within 500 ms of the one before.
     */
    fun isFast(): Boolean {
        val now = SystemClock.uptimeMillis()
        // The first tap is never fast because lastClickTime starts at 0. Taps at 1200 ms and then
        // 1500 ms give 300 < 500, so the second one returns true. Every call records its time, so
        // a steady burst of taps keeps returning true.
        val fast = lastClickTime != 0L && now - lastClickTime < 500
        lastClickTime = now
        return fast
    }

    @JvmOverloads
    fun jumpTo(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    @JvmOverloads
    fun jumpToForResult(cls: Class<*>, requestCode: Int, bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }
}
