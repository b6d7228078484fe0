package com.bj.baselibrary.base

import android.content.Intent
import android.os.Bundle
import com.bj.baselibrary.http.HttpCallback
import com.bj.baselibrary.http.HttpRequest
import com.bj.baselibrary.utils.ToastUtils

/**
 * The fragments' base: server posts, toasts and jumps, as in BaseActivity.
 */
abstract class BaseFragment : BasicsFragment() {

    fun post(method: String, params: MutableMap<String, String>?, callback: HttpCallback<*>) {
        HttpRequest.post(method, params, callback)
    }

    fun post(method: String, callback: HttpCallback<*>) {
        // Sends only the method name, the app fields and the session.
        HttpRequest.post(method, null, callback)
    }

    /**
     * A tap within 500 ms of the host screen's last one.
     */
    fun isFast(): Boolean = (activity as BaseActivity).isFast()

    fun toast(msg: String?) {
        // activity is null once the fragment is detached, and ToastUtils then shows nothing.
        ToastUtils.show(activity, msg)
    }

    @JvmOverloads
    fun jumpTo(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(activity, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Fragment.startActivity goes through the host activity, so the fragment must be attached.
        startActivity(intent)
    }
}
