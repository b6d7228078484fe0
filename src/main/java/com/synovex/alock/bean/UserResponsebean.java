/*
 * Gathers many unrelated reply envelopes into one Serializable class, with one field or nested
 * bean per kind of reply. Nothing ties the fields together, so an instance may have any subset
 * set, and unset references stay null. Callers pick the part they need by checking which field is
 * non-null. Gson's @SerializedName maps the key request_id onto fields named request_idX. Under
 * Gson's default naming, other fields are matched by their own names, so renaming one changes what
 * gets filled.
 */
package com.synovex.alock.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponsebean implements Serializable {

    /**
     * Three fields share the UserResponse type under different names; each is set on its own, so a
     * value in one is not visible through the others.
     */
    public UserResponse get_user_welfare_response;
    public UserResponse userResponse;
    public UserResponse user_response;

    /**
     * code, msg, sub_code, sub_msg and notice_result are typed Object, so they accept any assigned
     * value. Callers must check the runtime type before casting, and Java serialization of an
     * instance needs those values to be Serializable too.
     */
    public Object code;
    public Object msg;
    /**
     * get_user_response and user share the UserInfoBean type but are separate fields; setting one
     * leaves the other null.
     */
    public UserInfoBean get_user_response;
    public UserInfoBean user;

    public String request_id;

    public NumberResultResponse number_result_response;

    public OauthLoginResponse oauth2_login_response;

    public GetAccessTokenResponseBean get_access_token_response;

    public ErrorResponseBean error_response;
    public BoolResultResponse bool_result_response;
    public AddLikeResponseBean add_chat_topic_like_response;
    public StringResultResponseBean string_result_response;

    public CityResponse get_cities_response;

    public getItemCat get_item_cats_response;

    public Object sub_code;
    public Object sub_msg;
    public Object notice_result;

    /**
     * Typed with the non-static inner class below, so any instance stored here is bound to some
     * enclosing UserResponsebean.
     */
    public UserResponsebean.GetImGroupResponseBean get_im_group_response;//聊天室

    // 更改用户头像
    public ModifyAvatarResponseBean modify_avatar_response;

    public UserResponsebean.GetTokenResponseBean get_token_response;

    public UserResponsebean.GetBandBanksResponseBean get_band_banks_response;

    public UserAuthResponseBean user_auth_response;

    public static class OauthLoginResponse implements Serializable {
        public boolean first_login;
        public String token;
        public String user_id;

    }

    public static class GetAccessTokenResponseBean implements Serializable {
        public String request_id;
        public String server_now_time;
        public String user_token;

    }

    /**
     * Declared without static, so each instance keeps a hidden reference to an enclosing
     * UserResponsebean and must be created through one, as outer.new GetImGroupResponseBean().
     * When serialized, it carries that outer instance along. ImGroupBean and GroupUsersBean below
     * nest the same way.
     */
    public class GetImGroupResponseBean implements Serializable {
        public Object code;

        public Object notice_result;
        public Object msg;
        public ImGroupBean im_group;

        public Object sub_msg;

        public String request_id;
        /**
         * A String here, while the outer class types the same name as Object, so the two are read
         * differently.
         */
        public String sub_code;

        public class ImGroupBean implements Serializable {
            public String avatar;  //群头像
            public String group_id; //群id
            public String group_name; //群名称
            public String sg_id;
            public String group_pic;

            public UserResponsebean.GetImGroupResponseBean.ImGroupBean.GroupUsersBean group_users;

            public class GroupUsersBean implements Serializable {

                public List<UserResponsebean.GetImGroupResponseBean.ImGroupBean.GroupUsersBean.GroupUsersListBean> group_user;

                public class GroupUsersListBean implements Serializable {
                    /**
                     * GroupId, Id and User_Id keep their capitalised names, so name-based mapping
                     * fills them only from keys spelled exactly the same way.
                     */
                    public String GroupId;
                    public String Id;
                    public String User_Id;
                    public String user_phone;//加入群的用户phone
                    public String user_pic;//加入群的用户头像
                    public String user_realname;//加入群的用户真实姓名
                    public String user_sex;//加入群的用户性别

                }
            }
        }


    }

    /**
     * Not Serializable, unlike the outer class, so Java-serializing a UserResponsebean whose
     * get_the_latest_version_request is non-null fails with NotSerializableException. The same
     * holds for the official-service, common-reply, modify-avatar, token and welfare beans.
     */
    public static class GetTheLatestVersionRequestBean {
        /**
         * Ties the JSON key request_id to this field, which is why the accessors are
         * getRequest_idX and setRequest_idX. Without the annotation, Gson would look for a key
         * named request_idX instead.
         */
        @SerializedName("request_id")
        private String request_idX;
        private String server_now_time;
        private VersionBean version;

        public String getRequest_idX() {
            return request_idX;
        }

        public void setRequest_idX(String request_idX) {
            this.request_idX = request_idX;
        }

        public String getServer_now_time() {
            return server_now_time;
        }

        public void setServer_now_time(String server_now_time) {
            this.server_now_time = server_now_time;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        public static class VersionBean {
            private String create_time;
            private int id;
            /**
             * Defaults to false, so a version whose flag was never set reads the same as an
             * explicit false.
             */
            private boolean is_enforce_update;
            private String note;
            private int sys_id;
            private String title;
            private String type;
            private String update_time;
            private String url;
            /**
             * A plain string that nothing here parses, so comparing versions needs the caller to
             * split it: string order puts "1.10" before "1.9".
             */
            private String version;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isIs_enforce_update() {
                return is_enforce_update;
            }

            public void setIs_enforce_update(boolean is_enforce_update) {
                this.is_enforce_update = is_enforce_update;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public int getSys_id() {
                return sys_id;
            }

            public void setSys_id(int sys_id) {
                this.sys_id = sys_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }


        }
    }

    /**
     * Plain accessors for the private field declared just after them; both return and store the
     * reference unchanged.
     */
    public GetTheLatestVersionRequestBean getGet_the_latest_version_request() {
        return get_the_latest_version_request;
    }

    public void setGet_the_latest_version_request(GetTheLatestVersionRequestBean get_the_latest_version_request) {
        this.get_the_latest_version_request = get_the_latest_version_request;
    }

    private GetTheLatestVersionRequestBean get_the_latest_version_request;

    public static class GetOfficialServiceInfoResponseBean {

        private OfficialServiceInfoBean official_service_info;
        @SerializedName("request_id")
        private String request_idX;

        public OfficialServiceInfoBean getOfficial_service_info() {
            return official_service_info;
        }

        public void setOfficial_service_info(OfficialServiceInfoBean official_service_info) {
            this.official_service_info = official_service_info;
        }

        public String getRequest_idX() {
            return request_idX;
        }

        public void setRequest_idX(String request_idX) {
            this.request_idX = request_idX;
        }

        public static class OfficialServiceInfoBean {

            private int user_id;
            private String avatar;
            private String username;
            private String realname;
            private String sex;
            private String summary;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }
    }

    private GetOfficialServiceInfoResponseBean get_official_service_info_response;

    public GetOfficialServiceInfoResponseBean getGet_official_service_info_response() {
        return get_official_service_info_response;
    }

    public void setGet_official_service_info_response(GetOfficialServiceInfoResponseBean get_official_service_info_response) {
        this.get_official_service_info_response = get_official_service_info_response;
    }


    public static class AddCommonReplyResponseBean {

        /**
         * An int read as given that nothing here interprets; an unset value reads 0.
         */
        private int common_reply_result;
        @SerializedName("request_id")
        private String request_idX;
        private String server_now_time;

        public int getCommon_reply_result() {
            return common_reply_result;
        }

        public void setCommon_reply_result(int common_reply_result) {
            this.common_reply_result = common_reply_result;
        }

        public String getRequest_idX() {
            return request_idX;
        }

        public void setRequest_idX(String request_idX) {
            this.request_idX = request_idX;
        }

        public String getServer_now_time() {
            return server_now_time;
        }

        public void setServer_now_time(String server_now_time) {
            this.server_now_time = server_now_time;
        }
    }

    private AddCommonReplyResponseBean add_common_reply_response;

    public AddCommonReplyResponseBean getAdd_common_reply_response() {
        return add_common_reply_response;
    }

    public void setAdd_common_reply_response(AddCommonReplyResponseBean add_common_reply_response) {
        this.add_common_reply_response = add_common_reply_response;
    }

    public static class ModifyAvatarResponseBean {

        /**
         * Held as a string rather than a boolean, so callers must compare or parse it as text.
         */
        public String bool_result;
        @SerializedName("request_id")
        public String request_idX;
        public String server_now_time;
        public String url;


    }

    public static class GetTokenResponseBean {
        public String token;
    }

    public UserWelfaresBean user_welfares;

    public static class UserWelfaresBean {
        public List<UserWelfareBean> user_welfare;

        public static class UserWelfareBean {
            public String key;
            public int value;
        }
    }

    /**
     * Ints on the outer class, both 0 until set, so 0 cannot be told apart from a missing value.
     */
    public int is_attention;
    public int is_send;


    /**
     * Serializable down to each bank entry, so this part by itself adds no obstacle to serializing
     * the outer bean.
     */
    public static class GetBandBanksResponseBean implements Serializable {
        public String request_id;

        public BanksBean banks;


        public static class BanksBean implements Serializable {
            /**
             * Null until set; every entry field, id included, is a string.
             */
            public List<UserResponsebean.GetBandBanksResponseBean.BanksBean.BankBean> bank;

            public static class BankBean implements Serializable {
                public String account_name;
                public String bank_account;
                public String bank_name;
                public String create_time;
                public String id;
                public String id_card;
                public String phone;
                public String real_name;

            }
        }
    }

    /**
     * Kept as a String, so numeric use needs parsing, which throws on null or non-numeric text.
     */
    public static class NumberResultResponse implements Serializable {
        public String number_result;
    }

    public static class BoolResultResponse implements Serializable {
        public String bool_result;
    }

    public static class AddLikeResponseBean implements Serializable {

        public boolean chat_topic_like_result;
        public String request_id;
        public String server_now_time;

    }

    public static class StringResultResponseBean implements Serializable {
        public String string_result;
    }

    /**
     * Has the same first_login, token and user_id fields as OauthLoginResponse plus msg, but the
     * two are distinct types, so one cannot be assigned where the other is expected.
     */
    public static class LoginResponseBean implements Serializable {
        public String msg;


        public boolean first_login;
        public String token;
        public String user_id;


    }

    public static class UserAuthResponseBean implements Serializable {
        /**
         * A string rather than a boolean, so callers must interpret its text; it is null when
         * never set.
         */
        public String other_user_logged_in;
        public String request_id;
        public String userid;
        public String username;

        public LoginRecordBean login_record;

        public static class LoginRecordBean implements Serializable{
            public String client_info;
            public String device_name;//设备名称
            public String device_id;
            public String login_time;

            public String login_type;//登录方式
        }

    }

    /**
     * item_cats has this same type, so the bean can nest to any depth, and code walking item_cats
     * must stop at the first null. item_cat is a raw ArrayList, so each element comes back as
     * Object and needs a check before casting.
     */
    public static class getItemCat implements Serializable {
        public ArrayList item_cat;
        public getItemCat item_cats;
    }


}
