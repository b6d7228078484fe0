/*
 * Holds shared string constants, such as the log tag, under a nested TAG object.
 */
package com.bj.baselibrary.base

class BaseConstans {

    object TAG {
        const val LOG_TAG = "bjDsLog"
        const val BASE_URL = "";

    }

}
