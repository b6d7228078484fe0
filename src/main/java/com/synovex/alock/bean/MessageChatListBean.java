/*
 * Models a user's chat-list reply as nested mutable beans: the outer bean holds one response with
 * a request id, server time, a total_item count and a holder whose list has one bean per chat.
 * Each chat bean may also carry a nested bean for the other user. All state moves through plain
 * setters and getters with no validation or copying. Every reference field, lists included, is
 * null until assigned, so each level must be null-checked on the way down, and field names must
 * keep their exact spelling for name-based mapping.
 */
package com.synovex.alock.bean;

import java.util.List;

public class MessageChatListBean {
    /**
     * Null until set; it is the single entry point to the response data.
     */
    private GetUserEmailChatListResponseBean get_user_email_chat_list_response;

    public GetUserEmailChatListResponseBean getGet_user_email_chat_list_response() {
        return get_user_email_chat_list_response;
    }

    public void setGet_user_email_chat_list_response(GetUserEmailChatListResponseBean get_user_email_chat_list_response) {
        this.get_user_email_chat_list_response = get_user_email_chat_list_response;
    }

    public static class GetUserEmailChatListResponseBean {
        private String request_id;
        /**
         * server_now_time is kept as a raw string. Comparing it with last_massage_time needs both
         * values parsed, since nothing here converts either.
         */
        private String server_now_time;
        /**
         * Stored apart from the list and never checked against its size; a value of 40 beside 20
         * listed chats is kept unchanged.
         */
        private int total_item;

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public String getServer_now_time() {
            return server_now_time;
        }

        public void setServer_now_time(String server_now_time) {
            this.server_now_time = server_now_time;
        }

        public int getTotal_item() {
            return total_item;
        }

        public void setTotal_item(int total_item) {
            this.total_item = total_item;
        }

        public UserEmailChatsBean getUser_email_chats() {
            return user_email_chats;
        }

        public void setUser_email_chats(UserEmailChatsBean user_email_chats) {
            this.user_email_chats = user_email_chats;
        }

        /**
         * Starts null; getUser_email_chats returns exactly the reference last set, with no
         * fallback to an empty holder.
         */
        private UserEmailChatsBean user_email_chats;

        public static class UserEmailChatsBean {
            private List<UserEmailChatBean> user_email_chat;

            public List<UserEmailChatBean> getUser_email_chat() {
                return user_email_chat;
            }

            /**
             * Keeps the caller's list reference, not a copy, so changes made to that list after
             * the call are seen through getUser_email_chat.
             */
            public void setUser_email_chat(List<UserEmailChatBean> user_email_chat) {
                this.user_email_chat = user_email_chat;
            }

            /**
             * One chat entry. target_user_id and target_user's own user_id are separate fields
             * that nothing here keeps equal, so code needing the other user's id must pick which
             * one it reads and must handle target_user being null.
             */
            public static class UserEmailChatBean {
                private int id;
                private String last_massage_time;
                private String massage_content;
                private int massage_id;
                /**
                 * A plain int defaulting to 0, so an entry whose count was never set reads the
                 * same as one with no unread messages.
                 */
                private int no_read_count;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getLast_massage_time() {
                    return last_massage_time;
                }

                public void setLast_massage_time(String last_massage_time) {
                    this.last_massage_time = last_massage_time;
                }

                public String getMassage_content() {
                    return massage_content;
                }

                public void setMassage_content(String massage_content) {
                    this.massage_content = massage_content;
                }

                public int getMassage_id() {
                    return massage_id;
                }

                public void setMassage_id(int massage_id) {
                    this.massage_id = massage_id;
                }

                public int getNo_read_count() {
                    return no_read_count;
                }

                public void setNo_read_count(int no_read_count) {
                    this.no_read_count = no_read_count;
                }

                public TargetUserBean getTarget_user() {
                    return target_user;
                }

                public void setTarget_user(TargetUserBean target_user) {
                    this.target_user = target_user;
                }

                public int getTarget_user_id() {
                    return target_user_id;
                }

                public void setTarget_user_id(int target_user_id) {
                    this.target_user_id = target_user_id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                private TargetUserBean target_user;
                private int target_user_id;
                private int user_id;

                /**
                 * Other-party details: age defaults to 0 and the string fields to null when not
                 * set, so an age of 0 cannot be told apart from a missing one.
                 */
                public static class TargetUserBean {
                    private int age;

                    public int getAge() {
                        return age;
                    }

                    public void setAge(int age) {
                        this.age = age;
                    }

                    public String getAvatar() {
                        return avatar;
                    }

                    public void setAvatar(String avatar) {
                        this.avatar = avatar;
                    }

                    public String getGender() {
                        return gender;
                    }

                    public void setGender(String gender) {
                        this.gender = gender;
                    }

                    public String getReal_name() {
                        return real_name;
                    }

                    public void setReal_name(String real_name) {
                        this.real_name = real_name;
                    }

                    public int getUser_id() {
                        return user_id;
                    }

                    public void setUser_id(int user_id) {
                        this.user_id = user_id;
                    }

                    private String avatar;
                    private String gender;
                    private String real_name;
                    private int user_id;
                }
            }
        }
    }
}
