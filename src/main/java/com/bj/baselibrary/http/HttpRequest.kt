package com.bj.baselibrary.http

import android.text.TextUtils
import com.bj.baselibrary.base.BaseApplication
import com.bj.baselibrary.utils.GenericUtil
import com.bj.baselibrary.utils.GsonUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.io.File

/**
 * One request to the server's router: the method name, app version, app type and, when cached, the
 * session token go with the params; the reply is parsed into the callback's type argument.
 */
object HttpRequest {

    private fun form(method: String, params: MutableMap<String, String>?): PostFormBuilder {
        // A given map is filled in place, so the caller's map holds the method, app fields and
        // session after the call.
        val map = params ?: HashMap()
        map["method"] = method
        map["app_version"] = "1.0"
        map["app_type"] = "Android"
        // A token never stored, or stored empty, sends no "session" field.
        val session = BaseApplication.getACache().getAsString(BaseApplication.getTokenTag())
        if (session != null && session.isNotEmpty()) {
            map["session"] = session
        }
        // The URL is read on every request, so a later setHttpUrl applies to the requests after
        // it.
        return OkHttpUtils.post().url(BaseApplication.getHttpUrl()).params(map)
    }

    @Suppress("UNCHECKED_CAST")
    fun post(method: String, params: MutableMap<String, String>?, callback: HttpCallback<*>) {
        form(method, params).build().execute(object : StringCallback() {
            override fun onResponse(response: String, id: Int) {
                // bean is null when the reply is not JSON of that type; success still runs with
                // null.
                val bean = GsonUtil.GsonToBean(response, GenericUtil.getGenericUtil(callback.javaClass))
                (callback as HttpCallback<Any?>).success(bean)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                val error = e.toString()
                val msg = when {
                    // The message depends on the exception's text: a failed host lookup, then a
                    // timeout, then anything else.
                    !TextUtils.isEmpty(error) && error.contains("No address associated with hostname") -> "网络异常 请检查网络"
                    !TextUtils.isEmpty(error) && error.contains("Timeout") -> "网络连接超时"
                    else -> "网络连接不畅"
                }
                callback.error(msg)
            }
        })
    }

    /**
     * Sends one file as the part "file" of a multipart post to the same router.
     */
    fun upload(method: String, file: File, callback: HttpFileCallBack<*>) {
        // The same form fields go along as in post, and the part carries the file's own name.
        form(method, null).addFile("file", file.name, file).build().execute(callback)
    }
}
