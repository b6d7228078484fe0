/*
 * Holds equipment id, user id, user state and token as nullable strings.
 */
package com.synovex.alock.bean

class JsonBean {
    var equipmentid_id: String? = null
    var user_id: String? = null
    var user_states: String? = null
    var user_token: String? = null
}
