/*
 * Describes the reply listing the devices a user manages, nested four levels deep: the response,
 * then user_manage_devices, then the user_manage_device list of entries.
 */
package com.synovex.alock.bean;

import java.util.List;

public class DeviceBean {


    public GetUserManageDeviceListResponseBean get_user_manage_device_list_response;

    public static class GetUserManageDeviceListResponseBean {

        public String request_id;
        public UserManageDevicesBean user_manage_devices;

        public static class UserManageDevicesBean {
            public List<UserManageDeviceBean> user_manage_device;

            /**
             * One managed device: family_count, visitor_count and device_type are ints, while
             * last_open_time stays a string.
             */
            public static class UserManageDeviceBean {

                public String area;
                public String city;
                public String device_name;
                public String device_no;
                public int device_type;
                public int family_count;
                public String last_open_time;
                public String parking_floor;
                public String parking_no;
                public String place_name;
                public String province;
                public int visitor_count;

            }
        }
    }
}
