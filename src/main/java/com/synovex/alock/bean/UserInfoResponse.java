/*
 * Models a get-user reply as nested beans whose fields are mostly public and are read or written
 * directly; only the oauth list holder and its entries use private fields behind getters and
 * setters. The user bean gathers profile, account and role flags together with nested summaries.
 * None of it is validated or derived, so every value is exactly what was assigned. Reference
 * fields, nested beans and lists included, start null, while ints, doubles and booleans start at
 * 0, 0.0 and false.
 */
package com.synovex.alock.bean;

import java.util.List;

public class UserInfoResponse {
    public GetUserResponseBean get_user_response;

    public static class GetUserResponseBean {
        public String request_id;
        public String server_now_time;
        public UserBean user;

        public static class UserBean {
            public int age;
            public int authenticated_state;
            public String authenticated_time;
            public int authenticated_type;
            public String avatar;
            public BuyerCreditBean buyer_credit;
            public int company_id;
            public String create_time;
            public String ext;
            public String feedback_time;
            public FollowSummaryBean follow_summary;
            /**
             * height and weight are doubles defaulting to 0.0, so an unset value cannot be told
             * apart from an explicit zero.
             */
            public double height;
            /**
             * Each is_ flag defaults to false, so a missing flag and an explicit false read the
             * same.
             */
            public boolean is_legal;
            public boolean is_manager;
            public boolean is_set_password;
            public boolean is_set_pay_password;
            public boolean is_shopkeeper;
            public boolean is_staff;
            public boolean is_supplier;
            public String last_visit;
            public String mobile;
            public String nick;
            public OauthInfoListBean oauth_info_list;
            public OwnedSuppliersBean owned_suppliers;
            public int pay_account_id;
            public double prepaid_card;
            public String real_name;
            public String register_type;
            public int score;
            public String sex;
            public int shop_id;
            public int system_group;
            public int user_id;
            public UserTagsBean user_tags;
            public int user_type;
            public double weight;
            /**
             * money and prepaid_card are doubles, so arithmetic carries binary rounding; for
             * instance, 0.1 plus 0.2 gives 0.30000000000000004. Round before showing or comparing.
             */
            public double money;
            public String status;

            public static class BuyerCreditBean {
                public int good_num;
                public int total_num;
            }

            public static class FollowSummaryBean {
                public int follow_me_count;
                public int follow_other_count;
            }

            public static class OauthInfoListBean {
                private List<OauthInfoBean> oauth_info;

                public List<OauthInfoBean> getOauth_info() {
                    return oauth_info;
                }

                /**
                 * Stores the caller's list itself, not a copy.
                 */
                public void setOauth_info(List<OauthInfoBean> oauth_info) {
                    this.oauth_info = oauth_info;
                }

                public static class OauthInfoBean {
                    private String auth_id;
                    private String auth_type;
                    private String common_info;
                    private String create_time;

                    public String getAuth_id() {
                        return auth_id;
                    }

                    public void setAuth_id(String auth_id) {
                        this.auth_id = auth_id;
                    }

                    public String getAuth_type() {
                        return auth_type;
                    }

                    public void setAuth_type(String auth_type) {
                        this.auth_type = auth_type;
                    }

                    public String getCommon_info() {
                        return common_info;
                    }

                    public void setCommon_info(String common_info) {
                        this.common_info = common_info;
                    }

                    public String getCreate_time() {
                        return create_time;
                    }

                    public void setCreate_time(String create_time) {
                        this.create_time = create_time;
                    }
                }
            }

            public static class OwnedSuppliersBean {
                /**
                 * The element type is a wildcard, so nothing but null can be added. Each element
                 * read comes back as Object and must be checked before casting.
                 */
                public List<?> owned_supplier;
            }

            public static class UserTagsBean {
                public List<?> user_tag;
            }
        }
    }
}
