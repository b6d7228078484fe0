/*
 * Error-level logging: a null tag uses BaseConstans.TAG.LOG_TAG, and a null message logs "null".
 */
package com.bj.baselibrary.utils

import android.util.Log
import com.bj.baselibrary.base.BaseConstans

class LogUtils {
    companion object {
        fun e(tag: String?, msg: String?) {
            Log.e(tag ?: BaseConstans.TAG.LOG_TAG, msg ?: "null")
        }
    }
}
