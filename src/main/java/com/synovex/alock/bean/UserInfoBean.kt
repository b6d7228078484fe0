/*
 * Holds one user's profile, account, shop-staff and verification data as mutable properties with
 * no logic of their own, and can nest a second UserInfoBean and a buyer credit record. Every
 * property starts null except am_user_status, which starts at 0. The class and its nested class
 * are both Serializable.
 */
package com.synovex.alock.bean

import java.io.Serializable

/**
 * Java serialization of an instance walks every non-null property, so any value put into an Any?
 * property must also be Serializable or writing the object throws NotSerializableException.
 */
class UserInfoBean : Serializable {
    var nick: String? = null
    var sex: String? = null
    var avatar: String? = null
    var oauth_ids: Any? = null
    var user_type: String? = null
    var mobile: String? = null
    var email: String? = null
    var is_set_password: String? = null
    var is_set_pay_password: String? = null
    var real_name: String? = null
    var status: String? = null
    var address: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var phone: String? = null
    var id_card_image: String? = null
    var register_type: String? = null
    var company_id: String? = null
    var is_supplier: String? = null
    var is_legal: String? = null
    var promoted_type: String? = null
    /**
     * Amounts and counts such as score and money are kept as String, so callers must parse them
     * and handle null or non-numeric text themselves.
     */
    var score: String? = null
    var turnover: String? = null
    var trading_volume: String? = null
    var prepaid_card: String? = null
    var money: String? = null
    var is_staff: String? = null
    var last_trade: String? = null
    var last_visit: String? = null
    var system_group: String? = null
    var birthday: String? = null


    var is_manager: String? = null
    var is_shopkeeper: String? = null
    var am_introduction: String? = null
    var am_user_portrait_url: String? = null
    var am_user_role_id: Any? = null
    var shop_id: String? = null
    /**
     * This is the only non-nullable property, so "never set" and "set to 0" both read back as 0.
     */
    var am_user_status: Int = 0

    var create_time: String? = null
    var owned_suppliers: Any? = null
    var user_id: String? = null
    var am_user_id: String? = null
    var am_user_name: String? = null


    var authenticated_name: String? = null
    var authenticated_state: String? = null
    var authenticated_time: String? = null


    /**
     * The nested bean is the same type, so chains of any depth can be built; Java serialization
     * writes a repeated reference once and restores it as a back-reference.
     */
    var user: UserInfoBean? = null
    var buyer_credit: BuyerCreditBean? = null

    /**
     * Without the inner modifier this is a static nested class, so it serializes on its own
     * without an outer UserInfoBean instance.
     */
    class BuyerCreditBean : Serializable {
        var good_num: String? = null
        var score: String? = null
        var total_num: String? = null
    }
}
