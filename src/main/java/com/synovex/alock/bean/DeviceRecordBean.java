/*
 * Describes the reply listing devices with open records, nested four levels deep: the response,
 * then open_record_devices, then the open_record_device list of entries.
 */
package com.synovex.alock.bean;

import java.util.List;

public class DeviceRecordBean {


    public GetUserOpenRecordDeviceListResponseBean get_user_open_record_device_list_response;

    public static class GetUserOpenRecordDeviceListResponseBean {

        public String request_id;
        public OpenRecordDevicesBean open_record_devices;

        public static class OpenRecordDevicesBean {
            public List<OpenRecordDeviceBean> open_record_device;

            /**
             * Each entry pairs device fields (name, number, type) with a person's mobile, real
             * name, relationship and member_type; create_time stays a string.
             */
            public static class OpenRecordDeviceBean {

                public String device_name;
                public String device_no;
                public int device_type;
                public String mobile;
                public String real_name;
                public String relationship;
                public int member_type;
                public int id;
                public int user_id;
                public String create_time;

            }
        }
    }
}
