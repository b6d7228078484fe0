/*
 * Holds the data classes that Gson fills from the server's JSON replies, gathered under one
 * UserResponse envelope whose fields are named after JSON keys. Gson sets only the fields whose
 * keys appear in a reply. A caller reads the one sub-response it expects and finds the rest null,
 * 0 or false. Envelopes can nest: a welfare reply sits under get_user_welfare_response, itself a
 * UserResponse whose user_welfares wraps the key/value list. The private NumberOrBooleanAdapter is
 * attached to one flag so that either a 0/1 number or a true/false literal lands in a Kotlin
 * Boolean.
 */
package com.synovex.alock.bean

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.Serializable
import java.util.ArrayList

/**
 * Reads a flag sent either as a JSON boolean or as a number, where any non-zero number is true.
 */
private class NumberOrBooleanAdapter : TypeAdapter<Boolean>() {
    /**
     * Writing never emits null: a null value becomes false. A flag read from the number 1 is
     * written back as the literal true, not as 1.
     */
    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(value ?: false)
    }

    /**
     * Peeks at the next token type without consuming it. A number is read as a double, so 1, 2 or
     * 0.5 give true and only 0 or 0.0 gives false. Any other token goes to nextBoolean, which
     * accepts a JSON true or false.
     */
    override fun read(reader: JsonReader): Boolean? =
        if (reader.peek() == JsonToken.NUMBER) reader.nextDouble() != 0.0 else reader.nextBoolean()
}

/**
 * Every field is optional and independent of the others, so the meaning of an instance depends
 * entirely on which keys the server sent. Implementing Serializable lets an instance go through
 * Java serialization.
 */
class UserResponse:Serializable{

    /**
     * get_user_welfare_response : {"user_welfares":{"user_welfare":[{"key":"balance","value":0},{"key":"count","value":360},{"key":"deposit_amount","value":0},{"key":"points","value":0},{"key":"red_packet","value":0}]}}
     */

    var get_user_welfare_response: UserResponse? = null

    /**
     * user_welfares : {"user_welfare":[{"key":"balance","value":0},{"key":"count","value":360},{"key":"deposit_amount","value":0},{"key":"points","value":0},{"key":"red_packet","value":0}]}
     */

    var user_welfares: UserWelfaresBean? = null
    var string_result_response: StringResultResponseBean? = null
    var add_common_reply_response: AddCommonReplyResponseBean? = null
    /**
     * userResponse and user_response bind to two different JSON keys. Each holds a full nested
     * envelope, so data reached through them is one level down.
     */
    var userResponse: UserResponse? = null
    /**
     * code, msg, sub_code, sub_msg and notice_result are typed Any, so Gson's default object
     * handling picks the runtime type. A JSON string gives a String, a number gives a Double (0
     * arrives as 0.0), and an object gives a map.
     */
    var code: Any? = null
    var user_response: UserResponse? = null
    var sub_msg: Any? = null
    /**
     * bool_result_response and number_result_response keep their results as Strings; see those
     * classes for how JSON literals turn into text.
     */
    var bool_result_response: BoolResultResponse? = null
    var modify_avatar_response: ModifyAvatarResponseBean? = null
    var notice_result: Any? = null
    var error_response: ErrorResponseBean? = null
    var number_result_response: NumberResultResponse? = null
    /**
     * is_send and is_attention are primitive Ints, so a reply without these keys leaves them at 0,
     * indistinguishable from an explicit 0.
     */
    var is_send: Int = 0
    var is_attention: Int = 0
    var login_response: LoginResponseBean? = null
    var get_user_response: UserInfoBean? = null
    var msg: Any? = null
    var sub_code: Any? = null
    /**
     * Filled only from the JSON key spelled exactly get_the_latest_version_request. Renaming the
     * property stops it being filled unless a SerializedName keeps that key.
     */
    var get_the_latest_version_request: GetTheLatestVersionRequestBean? = null
    var get_official_service_info_response: GetOfficialServiceInfoResponseBean? = null
    var get_im_group_response: GetImGroupResponseBean? = null
    var get_access_token_response: GetAccessTokenResponseBean? = null
    var get_cities_response: CityResponse? = null
    var oauth2_login_response: OauthLoginResponse? = null
    var add_chat_topic_like_response: AddLikeResponseBean? = null
    var user: UserInfoBean? = null
    var get_band_banks_response: GetBandBanksResponseBean? = null
    var user_auth_response: UserAuthResponseBean? = null
    /**
     * The item category list lies further down, at get_item_cats_response.item_cats.item_cat.
     */
    var get_item_cats_response: getItemCat? = null
    var get_token_response: GetTokenResponseBean? = null
    var request_id: String? = null

    /**
     * Welfare entries arrive as generic key/value pairs rather than one field per kind, so callers
     * find a value by searching the list for its key, such as balance or points.
     */
    class UserWelfaresBean {
        /**
         * user_welfare : [{"key":"balance","value":0},{"key":"count","value":360},{"key":"deposit_amount","value":0},{"key":"points","value":0},{"key":"red_packet","value":0}]
         */

        var user_welfare: List<UserWelfareBean>? = null

        class UserWelfareBean {
            /**
             * key : balance
             * value : 0
             */

            var key: String? = null
            /**
             * Primitive Int: an entry without value reads as 0.
             */
            var value: Int = 0
        }
    }

    class GetTokenResponseBean {
        var token: String? = null
    }

    /**
     * first_login is a primitive defaulting to false, so a reply lacking the key counts as not a
     * first login.
     */
    class LoginResponseBean:Serializable {
        /**
         * first_login : false
         * msg : Login successfully
         */

        var first_login: Boolean = false
        var msg: String? = null
        var token: String? = null
        var user_id: String? = null
    }

    /**
     * The same class is both the reply and its item_cats member. In the layout shown, the outer
     * item_cat stays null and the list is read from item_cats.item_cat.
     */
    class getItemCat:Serializable {
        /**
         * item_cats : {"item_cat":[]}
         */

        var item_cats: getItemCat? = null
        /**
         * Star-projected, so Gson has no element type and entries come back as generic values
         * (maps for JSON objects) rather than typed beans.
         */
        var item_cat:ArrayList<*>? = null

    }


    class StringResultResponseBean:Serializable {
        /**
         * string_result : 2018-07-11 16:58:01
         */

        var string_result: String? = null
    }

    class AddLikeResponseBean:Serializable {
        /**
         * chat_topic_like_result : true
         * request_id : 3b57d3e692a8c7dd-0001147
         * server_now_time : 2018-09-01 16:37:15
         */

        var chat_topic_like_result: Boolean = false
        var request_id: String? = null
        var server_now_time: String? = null
    }

    /**
     * bool_result is a String: Gson's string handling turns a JSON true/false literal into the
     * text "true"/"false". Compare against those strings, not a Boolean.
     */
    class BoolResultResponse:Serializable {
        /**
         * bool_result : false
         */

        var bool_result: String? = null
    }

    /**
     * A JSON number is kept as its literal text, so 3 reads as "3" and must be parsed before
     * arithmetic.
     */
    class NumberResultResponse:Serializable {
        var number_result: String? = null
    }

    /**
     * Bank cards sit at banks.bank. BanksBean declares no total property, so Gson skips that key
     * and the list size is the count at hand.
     */
    class GetBandBanksResponseBean:Serializable {
        /**
         * banks : {"bank":[{"bank_account":"111111111111111","bank_name":"中国北京工行","id":"1rr","real_name":"zzz，"},{"bank_account":"000000000000-00000","bank_name":"中国工商银行股份有限公司北京右安门分行","id":"2ddee在","real_name":"手机"}],"total":"2"}
         * request_id : f46d9d59f73c289d-0001302
         */

        var banks: BanksBean? = null
        var request_id: String? = null

        class BanksBean:Serializable {
            /**
             * bank : [{"bank_account":"111111111111111","bank_name":"中国北京工行","id":"1rr","real_name":"zzz，"},{"bank_account":"000000000000-00000","bank_name":"中国工商银行股份有限公司北京右安门分行","id":"2ddee在","real_name":"手机"}]
             * total : 2
             */

            var bank: List<BankBean>? = null

            /**
             * Every field, ids and account numbers included, is a String, so values keep leading
             * zeros and separators such as '-' exactly as sent.
             */
            class BankBean:Serializable {
                /**
                 * bank_account : 111111111111111
                 * bank_name : 中国北京工行
                 * id : 1rr
                 * real_name : zzz，
                 * id_card xxx
                 * create_time : time
                 * phone : hone
                 * account_name :ccount_name
                 */

                var bank_account: String? = null
                var bank_name: String? = null
                var id: String? = null
                var real_name: String? = null
                var id_card: String? = null
                var create_time: String? = null
                var phone: String? = null
                var account_name: String? = null
            }
        }
    }

    /**
     * other_user_logged_in arrives as text, so test it as a String such as "0", not as a number.
     */
    class UserAuthResponseBean:Serializable {
        /**
         * other_user_logged_in : 0
         * request_id : 2652542fde987fa6-0001078
         */

        var login_record: LoginRecordBean? = null
        var other_user_logged_in: String? = null
        var request_id: String? = null
        var userid: String? = null
        var username: String? = null

        /**
         * login_type is also text, so a numeric login type is compared as a string.
         */
        class LoginRecordBean:Serializable {
            /**
             * client_info : GTS2
             * login_time : 2018-10-10 13:39:15
             * login_type : 0
             */

            var client_info: String? = null
            var device_id: String? = null
            var login_time: String? = null
            var login_type: String? = null
        }
    }

    class ModifyAvatarResponseBean {
        /**
         * bool_result : true
         * server_now_time : 2018-09-05 11:28:36
         * request_id : 6d3040b1508d20aa-00004295
         */

        var url: String? = null
        var bool_result: String? = null
        var server_now_time: String? = null
        /**
         * Binds the JSON key request_id to request_idX. The property can be renamed freely as long
         * as the annotation keeps the key; the same pattern recurs in the classes below.
         */
        @SerializedName("request_id")
        var request_idX: String? = null
    }

    class AddCommonReplyResponseBean {
        /**
         * server_now_time : 2018-08-31 18:16:22
         * request_id : 3eb93fe78e5f4334-00034925
         * common_reply_result : 1
         */

        var server_now_time: String? = null
        var common_reply_result: Int = 0
        @SerializedName("request_id")
        var request_idX: String? = null
    }

    /**
     * OfficialServiceInfoBean is nested inside this class and is referred to as
     * GetOfficialServiceInfoResponseBean.OfficialServiceInfoBean.
     */
    class GetOfficialServiceInfoResponseBean { /**
     * request_id : 9f5112bf83ee441e-00071593
     */

    var official_service_info: OfficialServiceInfoBean? = null
    @SerializedName("request_id")
    var request_idX: String? = null

    class OfficialServiceInfoBean {
        /**
         * user_id : 107
         * sex : 1
         * summary : sdfghjkl
         */

        var username: String? = null
        /**
         * user_id is an Int here, unlike the String ids elsewhere in the file, so a missing key
         * gives 0.
         */
        var user_id: Int = 0
        var realname: String? = null
        var sex: String? = null
        var avatar: String? = null
        var summary: String? = null
    }
}

    class GetTheLatestVersionRequestBean {
        /**
         * version : {"id":7,"sys_id":1,"title":"更新111","version":"1.0.5","is_enforce_update":0,"type":"1","url":"http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm","note":"最新版","create_time":"2018-09-06 16:24:15","update_time":"2018-09-06 16:24:10"}
         * server_now_time : 2018-09-06 17:01:49
         * request_id : 2de420bc4230aa53-00031235
         */

        var version: VersionBean? = null
        var server_now_time: String? = null
        @SerializedName("request_id")
        var request_idX: String? = null

        class VersionBean {
            /**
             * id : 7
             * sys_id : 1
             * title : 更新111
             * version : 1.0.5
             * is_enforce_update : 0
             * type : 1
             * url : http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm
             * note : 最新版
             * create_time : 2018-09-06 16:24:15
             * update_time : 2018-09-06 16:24:10
             */

            var id: Int = 0
            var sys_id: Int = 0
            var title: String? = null
            var version: String? = null
            /**
             * Read through NumberOrBooleanAdapter, so a server 0 becomes false and 1 becomes true.
             * If the key is absent, the field keeps its default false.
             */
            @SerializedName("is_enforce_update")
            @JsonAdapter(NumberOrBooleanAdapter::class)
            var isIs_enforce_update: Boolean = false
            var type: String? = null
            var url: String? = null
            var note: String? = null
            var create_time: String? = null
            var update_time: String? = null
        }
    }

    /**
     * Declared inner, so every instance keeps a reference to an enclosing UserResponse, and Kotlin
     * code can create one only from an existing response, as in response.GetImGroupResponseBean().
     * The same holds down the chain for ImGroupBean, GroupUsersBean and GroupUsersListBean.
     */
    inner class GetImGroupResponseBean: Serializable {

        var request_id: String? = null
        var code: Any? = null
        var msg: Any? = null
        var notice_result: Any? = null
        var sub_code: String? = null
        var im_group: ImGroupBean? = null
        var sub_msg: Any? = null

        inner class ImGroupBean: Serializable {
            /**
             * group_id : 1
             * group_name : xxxx
             * group_users : {"group_user":[{"Id":"3","GroupId":"1","User_Id":"1111111111","user_pic":"","user_realname":"","user_phone":"","user_sex":"3"}]}
             * group_pic : xxx
             * avatar : xxxs
             */

            var group_id: String? = null
            var group_name: String? = null
            var group_users: GroupUsersBean? = null
            var group_pic: String? = null
            var avatar: String? = null
            var sg_id: String? = null

            inner class GroupUsersBean: Serializable {
                /**
                 * group_user : [{"Id":"3","GroupId":"1","User_Id":"1111111111","user_pic":"","user_realname":"","user_phone":"","user_sex":"3"}]
                 */

                var group_user: List<GroupUsersListBean>? = null

                /**
                 * JSON keys are matched case-sensitively to these property names as written, so
                 * Id, GroupId and User_Id must keep their exact capitalisation.
                 */
                inner class GroupUsersListBean: Serializable {
                    /**
                     * Id : 3
                     * GroupId : 1
                     * User_Id : 1111111111
                     * user_pic :
                     * user_realname :
                     * user_phone :
                     * user_sex : 3
                     */

                    var Id: String? = null
                    var GroupId: String? = null
                    var User_Id: String? = null
                    var user_pic: String? = null
                    var user_realname: String? = null
                    var user_phone: String? = null
                    var user_sex: String? = null
                }
            }
        }
    }

    class GetAccessTokenResponseBean {
        /**
         * server_now_time : 2018-10-13 09:13:04
         * request_id : cb464dbe65c49567-00001295
         */

        var server_now_time: String? = null
        var request_id: String? = null
        var user_token: String? = null
    }

    /**
     * Carries the same token, user_id and first_login keys as LoginResponseBean, without msg.
     * first_login reads false when absent.
     */
    class OauthLoginResponse {
        /**
         * first_login : false
         */

        var token: String? = null
        var user_id: String? = null
        var first_login: Boolean = false
    }
}
