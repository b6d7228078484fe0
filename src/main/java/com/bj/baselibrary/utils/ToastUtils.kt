/*
 * Short toast shown through the application context; a null context or message shows nothing.
 */
package com.bj.baselibrary.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun show(context: Context?, msg: String?) {
        if (context != null && msg != null) {
            Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
