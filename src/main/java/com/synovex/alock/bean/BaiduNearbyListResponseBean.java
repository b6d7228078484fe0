/*
 * Describes a nearby-spot list reply. The top-level field holds another instance of this class,
 * whose nearby_list wraps the NearbyBean entries; every class here is Serializable.
 */
package com.synovex.alock.bean;

import java.io.Serializable;
import java.util.List;

public class BaiduNearbyListResponseBean implements Serializable {


    public BaiduNearbyListResponseBean baidu_nearby_list_response;
    public String request_id;
    public NearbyListBean nearby_list;

    public static class NearbyListBean implements Serializable {

        public List<NearbyBean> nearby;

    }

    /**
     * One nearby spot: latitude, longitude and lease_expense are doubles and distance is an int,
     * while lease_end_time stays a string.
     */
    public static class NearbyBean implements Serializable {
        public long id;
        public String title;
        public double latitude;
        public double longitude;
        public String province;
        public String city;
        public String district;
        public String place_name;
        public String parking_floor;
        public String parking_no;
        public String address;
        public String lease_end_time;
        public double lease_expense;
        public String device_no;
        public int distance;
    }
}
