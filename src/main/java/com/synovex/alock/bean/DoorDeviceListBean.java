/*
 * Holds one reply as nested wrappers that mirror its JSON keys: get_user_device_list_response,
 * then user_device_list, then the user_device list of locks. Nothing here assigns the fields, so
 * they keep their defaults until the reply is read in. A caller reaches the locks through
 * getGet_user_device_list_response().getUser_device_list().getUser_device() and gets null at the
 * first level left unset.
 */
package com.synovex.alock.bean;

import java.util.List;

/**
 * Reply of slock.door.lock.user.device.list.get: the door locks the user owns or is a member of.
 */
public class DoorDeviceListBean {

    private GetUserDeviceListResponseBean get_user_device_list_response;

    public GetUserDeviceListResponseBean getGet_user_device_list_response() {
        return get_user_device_list_response;
    }

    public static class GetUserDeviceListResponseBean {
        private String request_id;
        private UserDeviceListBean user_device_list;

        public UserDeviceListBean getUser_device_list() {
            return user_device_list;
        }

        public static class UserDeviceListBean {
            private List<UserDeviceBean> user_device;

            public List<UserDeviceBean> getUser_device() {
                return user_device;
            }

            /**
             * One lock in the user's list; member_type reads 0, the int default, when the reply
             * leaves it out, which differs from the visitor value 1.
             */
            public static class UserDeviceBean {
                private String device_no;
                private String device_name;
                /**
                 * 1 marks a visitor.
                 */
                private int member_type;

                public String getDevice_no() {
                    return device_no;
                }

                public String getDevice_name() {
                    return device_name;
                }

                public int getMember_type() {
                    return member_type;
                }
            }
        }
    }
}
