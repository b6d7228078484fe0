/*
 * Holds nullable error code and message strings, each paired with a sub-level counterpart.
 */
package com.synovex.alock.bean

class ErrorResponseBean {
    var code: String? = null
    var msg: String? = null
    var sub_msg: String? = null
    var sub_code: String? = null
}
