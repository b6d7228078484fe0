/*
 * Holds decoded chat-service response bodies as plain public-field beans: one top-level field per
 * response kind, with nested static classes that mirror each body's nested objects. Three of the
 * kinds share GetRealTimeMsgListResponseBean. Only CollectBean has behaviour. It implements
 * Parcelable so that a collected item, including its MessageContent, can be passed through a
 * Parcel. The other beans have no logic beyond UserChatBean's toString.
 */
package com.synovex.alock.rongyun;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public class RongyunResponse {


    /**
     * Each top-level field is null until it is assigned, so a caller checks the field for the
     * response it expects before reading it.
     */
    public GetRealTimeMsgListResponseBean get_real_time_msg_list_response;
    public NumberResultResponseBean number_result_response;
    /**
     * The two search responses reuse the real-time message bean, so search results are read
     * through real_time_ims in the same way as live messages.
     */
    public GetRealTimeMsgListResponseBean get_search_info_list_response;
    public GetRealTimeMsgListResponseBean get_search_list_response;

    public GetUserChatListResponseBean get_user_chat_list_response;
    public GetCollectListResponseBean get_collect_list_response;

    public static class NumberResultResponseBean {

        public int number_result;
        public String request_id;
    }

    public static class GetCollectListResponseBean {


        public String request_id;
        /**
         * total_item is an int here but a String in the other list beans, so only those counts
         * have to be parsed before use.
         */
        public int total_item;
        public CollectsBean collects;


        public static class CollectsBean {
            public List<CollectBean> collect;


            public static class CollectBean implements Parcelable {
                public MessageContent messageContent;
                public String content;
                public int id;
                public String object_name;
                public String user_id;
                public String portrait;
                public String real_name;
                public String source_user_id;
                public long create_time;
                /**
                 * file_path is neither written by writeToParcel nor read by the Parcel
                 * constructor, so a CollectBean rebuilt from a Parcel has a null file_path.
                 */
                public String file_path;
                public CollectBean() {

                }

                /**
                 * Reads fields in exactly the order writeToParcel writes them, ending with
                 * messageContent. Changing one side without the other shifts every later read onto
                 * the wrong field.
                 */
                protected CollectBean(Parcel in) {
                    this.content = in.readString();
                    this.create_time = in.readLong();
                    this.id = in.readInt();
                    this.object_name = in.readString();
                    this.portrait = in.readString();
                    this.real_name = in.readString();
                    this.source_user_id = in.readString();
                    this.user_id = in.readString();
                    // MessageContent's class loader lets the concrete MessageContent subclass
                    // written by writeParcelable be resolved. A null messageContent comes back as
                    // null.
                    this.messageContent = in.readParcelable(MessageContent.class.getClassLoader());
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.content);
                    dest.writeLong(this.create_time);
                    dest.writeInt(this.id);
                    dest.writeString(this.object_name);
                    dest.writeString(this.portrait);
                    dest.writeString(this.real_name);
                    dest.writeString(this.source_user_id);
                    dest.writeString(this.user_id);
                    dest.writeParcelable(this.messageContent, flags);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Android uses this static CREATOR to rebuild CollectBean objects and arrays from
                 * a Parcel. Both methods only delegate to the constructor or to array allocation.
                 */
                public static final Creator<CollectBean> CREATOR = new Creator<CollectBean>() {
                    @Override
                    public CollectBean createFromParcel(Parcel source) {
                        return new CollectBean(source);
                    }

                    @Override
                    public CollectBean[] newArray(int size) {
                        return new CollectBean[size];
                    }
                };
            }
        }
    }

    public static class GetUserChatListResponseBean {

        public String request_id;
        public String total_item;

        public UserChatsBean user_chats;

        public static class UserChatsBean {
            public List<UserChatBean> user_chat;

            public static class UserChatBean {

                public String avatar;
                public String channel_type;
                public String content;
                public String fromuser_id;
                /**
                 * group_name is typed Object, so its runtime type is whatever was stored in it,
                 * and toString prints it without quotes.
                 */
                public Object group_name;
                public String id;
                public String msg_time_stamp;
                public String object_name;
                public String real_name;
                public String user_id;
                public String target_id;
                public String to_user_id;

                @Override
                public String toString() {
                    return "UserChatBean{" +
                            "avatar='" + avatar + '\'' +
                            ", channel_type='" + channel_type + '\'' +
                            ", content='" + content + '\'' +
                            ", fromuser_id='" + fromuser_id + '\'' +
                            ", to_user_id='" + to_user_id + '\'' +
                            ", group_name=" + group_name +
                            ", id='" + id + '\'' +
                            ", msg_time_stamp='" + msg_time_stamp + '\'' +
                            ", object_name='" + object_name + '\'' +
                            ", real_name='" + real_name + '\'' +
                            ", user_id='" + user_id + '\'' +
                            '}';
                }
            }
        }
    }




    public static class GetRealTimeMsgListResponseBean {

        public RealTimeImsBean real_time_ims;
        public String request_id;
        public String total_item;

        public static class RealTimeImsBean {
            public List<RealTimeImBean> real_time_im;

            public static class RealTimeImBean {

                public int id;
                public String user_img;
                public String content;
                public long msg_time_stamp;
                public String channel_type;
                public String msg_uid;
                public String real_name;
                public String to_user_id;
                public String fromuser_id;
                public String file_path;
                public String object_name;
            }
        }



    }
}
