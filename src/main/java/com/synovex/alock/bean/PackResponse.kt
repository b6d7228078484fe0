/*
 * Wraps one server reply in an envelope whose nullable fields each hold a differently shaped
 * result: string, number or boolean text, an error, or one operation's payload. All start null and
 * nothing here fills them, so which reply arrived shows only in which fields are non-null. Nested
 * types are static classes, so each can be built without a PackResponse.
 */
package com.synovex.alock.bean

class PackResponse {
    var string_result_response: StrResponse? = null
    var error_response: ErrorResponse? = null
    var number_result_response: NumberResponse? = null
    var bool_result_response: BoolResponse? = null
    var add_chat_topic_reply_response: AddChatTopicReplyResponseBean? = null
    var add_common_reply_response: AddCommonReplyResponseBean? = null
    var add_mission_complete_response: AddMissionCompleteResponseBean? = null
    var edit_gang_response: EditGangResponseBean? = null
    var set_parking_lock_lease_response: SetParkingLockLeaseResponseBean? = null
    /**
     * Unlike the public properties, this field is private and exposed only through the bean-style
     * getter and setter below.
     */
    private var get_alipay_info_response: GetAlipayInfoResponseBean? = null

    fun getGet_alipay_info_response(): GetAlipayInfoResponseBean? = get_alipay_info_response

    // Reading may yield null, but only non-null values can be stored
    fun setGet_alipay_info_response(get_alipay_info_response: GetAlipayInfoResponseBean) {
        this.get_alipay_info_response = get_alipay_info_response
    }

    class GetAlipayInfoResponseBean {
        var request_id: String? = null
        var alipay_info: AlipayInfoBean? = null
        class AlipayInfoBean {
            var account: String? = null
            /**
             * Ids default to 0 when unset, so a missing id reads the same as a real 0.
             */
            var id: Int = 0
            var name: String? = null
            var user_id: Int = 0

        }

    }

    class EditGangResponseBean {
        var result: Int = 0
        var message: String? = null
        var request_id: String? = null
    }

    class NumberResponse {
        /**
         * The number arrives as text, and converting it is left to the caller.
         */
        var number_result: String? = null
    }

    class StrResponse {
        var string: String? = null
        var string_result: String? = null
    }
    /**
     * code: 返回码 string
     * msg: 返回码描述 string
     * sub_code: 业务错误码 string
     * sub_msg: 业务错误码描述 string
     * request_id: 请求id string
     */
    class ErrorResponse {
        var code: String? = null
        var msg: String? = null
        var sub_code: String? = null
        var sub_msg: String? = null
        var request_id: String? = null
    }

    class BoolResponse {
        /**
         * The boolean outcome is also text, not a Boolean, so callers compare strings.
         */
        var bool_result: String? = null
        var url : String? = null
    }

    /**
     * chat_topic_reply_result: 功能结果(1:增加成功 2:数据格式不合法 3:用户不存在 4:用户在该项目下没有权限 5:飞行任务不存在 6:帖子不存在 7:增加失败)
     * server_now_time: 服务器当前时间
     * request_id: 请求id
     */
    class AddChatTopicReplyResponseBean {
        /**
         * Defaults to 0, which is outside the documented codes 1 to 7, so 0 shows that no result
         * was stored.
         */
        var chat_topic_reply_result: Int = 0
        var server_now_time: String? = null
        var request_id: String? = null
    }

    /**
     * common_reply_result: 功能结果(1:增加成功 2:数据格式不合法 3:用户不存在 4:用户在该项目下没有权限 5:帖子不存在 6:回帖不存在 7:增加失败)
     * server_now_time: 服务器当前时间
     * request_id: 请求id
     */
    class AddCommonReplyResponseBean {
        var common_reply_result: Int = 0
        var server_now_time: String? = null
        var request_id: String? = null
    }

    class AddMissionCompleteResponseBean {
        var result: Int = 0
        var message: String? = null
        var request_id: String? = null
    }

    /**
     * result: 请求结果;1请求成功，有车可租;2车辆已被租用;3尚无车辆;4网络状况不佳;5请求失败
     * is_first_open_lease: 第一次购买广告车开锁门锁:false,以后:true
     */
    class SetParkingLockLeaseResponseBean {
        /**
         * Here too 0 lies outside the documented codes 1 to 5.
         */
        var result: Int = 0
        var request_id: String? = null
        /**
         * Documented as false or true but typed String, so it holds that text rather than a
         * Boolean.
         */
        var is_first_open_lease: String? = null
    }
}
