/*
 * Models the reply with a user's apply info in three levels: the response, then request_id with
 * user_apply_info, which names an applicant and an owner by id, mobile and real name. Unlike the
 * other beans here, fields are private and reached only through getters and setters. Each accessor
 * reads or writes its one field with no checks, so unset strings and objects come back null and
 * unset ints come back 0.
 */
package com.synovex.alock.bean;

public class GetPermissionBean {


    private GetUserApplyInfoResponseBean get_user_apply_info_response;

    /**
     * Returns null until the setter has stored a value.
     */
    public GetUserApplyInfoResponseBean getGet_user_apply_info_response() {
        return get_user_apply_info_response;
    }

    public void setGet_user_apply_info_response(GetUserApplyInfoResponseBean get_user_apply_info_response) {
        this.get_user_apply_info_response = get_user_apply_info_response;
    }

    /**
     * Middle level: request_id beside the apply info.
     */
    public static class GetUserApplyInfoResponseBean {

        private String request_id;
        private UserApplyInfoBean user_apply_info;

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public UserApplyInfoBean getUser_apply_info() {
            return user_apply_info;
        }

        public void setUser_apply_info(UserApplyInfoBean user_apply_info) {
            this.user_apply_info = user_apply_info;
        }

        /**
         * The apply_* fields describe the applicant and the owner_* fields the owner; ids are
         * ints, mobiles and names are strings.
         */
        public static class UserApplyInfoBean {
            private int apply_user_id;
            private String apply_user_mobile;
            private String apply_user_real_name;
            private int owner_user_id;
            private String owner_user_mobile;
            private String owner_user_real_name;

            /**
             * Returns 0 when never set, since an int field defaults to zero.
             */
            public int getApply_user_id() {
                return apply_user_id;
            }

            public void setApply_user_id(int apply_user_id) {
                this.apply_user_id = apply_user_id;
            }

            public String getApply_user_mobile() {
                return apply_user_mobile;
            }

            public void setApply_user_mobile(String apply_user_mobile) {
                this.apply_user_mobile = apply_user_mobile;
            }

            public String getApply_user_real_name() {
                return apply_user_real_name;
            }

            public void setApply_user_real_name(String apply_user_real_name) {
                this.apply_user_real_name = apply_user_real_name;
            }

            /**
             * Returns 0 when never set, like the applicant id.
             */
            public int getOwner_user_id() {
                return owner_user_id;
            }

            public void setOwner_user_id(int owner_user_id) {
                this.owner_user_id = owner_user_id;
            }

            public String getOwner_user_mobile() {
                return owner_user_mobile;
            }

            public void setOwner_user_mobile(String owner_user_mobile) {
                this.owner_user_mobile = owner_user_mobile;
            }

            public String getOwner_user_real_name() {
                return owner_user_real_name;
            }

            public void setOwner_user_real_name(String owner_user_real_name) {
                this.owner_user_real_name = owner_user_real_name;
            }
        }
    }
}
