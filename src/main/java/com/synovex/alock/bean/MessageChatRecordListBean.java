package com.synovex.alock.bean;

import java.util.List;

/**
 * Reply of tordero.im.user.email.chat.record.list.get: one page of the messages between the user
 * and one other user, newest first. The misspelt massage_type is the server's key.
 */
public class MessageChatRecordListBean {

    /**
     * Field names are the JSON keys Gson fills by name; a renamed field stays null.
     */
    private GetUserEmailRecordListResponseBean get_user_email_record_list_response;

    public GetUserEmailRecordListResponseBean getGet_user_email_record_list_response() {
        return get_user_email_record_list_response;
    }

    public static class GetUserEmailRecordListResponseBean {
        private String request_id;
        /**
         * Count over all pages.
         */
        private int total_item;
        private UserEmailRecordsBean user_email_records;

        /**
         * Compare with the number of records loaded so far to know whether another page remains.
         */
        public int getTotal_item() {
            return total_item;
        }

        public UserEmailRecordsBean getUser_email_records() {
            return user_email_records;
        }

        public static class UserEmailRecordsBean {
            /**
             * Gson leaves this null when the page has no user_email_record key, so check before
             * iterating.
             */
            private List<UserEmailRecordBean> user_email_record;

            public List<UserEmailRecordBean> getUser_email_record() {
                return user_email_record;
            }

            public static class UserEmailRecordBean {
                private int id;
                private String content;
                /**
                 * Server time text; DateUtil.getStringToDate reads it and gives 0 when the format
                 * is unexpected.
                 */
                private String create_time;
                /**
                 * 2 asks for a door lock, 3 for a ground lock; ext then holds the device and the
                 * applicant's mobile as JSON.
                 */
                private int massage_type;
                /**
                 * Parse as JSON only when massage_type is 2 or 3.
                 */
                private String ext;
                /**
                 * True for a message the user sent.
                 */
                private boolean is_send;
                /**
                 * Null when the record has no from_user key.
                 */
                private FromUserBean from_user;

                public int getId() {
                    return id;
                }

                /**
                 * The screen sets -1000 to hide a deleted message.
                 */
                public void setId(int id) {
                    this.id = id;
                }

                public String getContent() {
                    return content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public int getMassage_type() {
                    return massage_type;
                }

                public String getExt() {
                    return ext;
                }

                public boolean isIs_send() {
                    return is_send;
                }

                public FromUserBean getFrom_user() {
                    return from_user;
                }

                public static class FromUserBean {
                    private String avatar;

                    public String getAvatar() {
                        return avatar;
                    }
                }
            }
        }
    }
}
