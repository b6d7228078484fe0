/*
 * Holds one ground-lock device: place and coordinates, lease state and fees, owner and member
 * details, and several flags. It is Serializable, so a whole instance can be written out and read
 * back.
 */
package com.synovex.alock.bean;

import java.io.Serializable;

public class GroundLockDeviceBean implements Serializable {


    public int id;
    public String device_no;
    public String parking_no;
    public String parking_floor;
    public String place_name;
    public String provice;
    public String city;
    public String area;
    /**
     * Coordinates are strings here, unlike the doubles in BaiduNearbyListResponseBean.NearbyBean.
     */
    public String latitude;
    public String longitude;
    public String address;
    public boolean is_lease;
    public String lease_end_time;
    public double lease_expense;
    public double over_time_expense;
    public String device_name;
    public boolean is_forbidden;
    public String create_time;
    public String last_time;
    public int lease_state;
    public boolean is_owner;
    public String owner_user_id;
    public String owner_mobile;
    public String relationship;
    public int member_type;
    public boolean is_open;
    /**
     * GroundClockDevicesAdapter reads this flag to show an end-side icon on the row's name.
     */
    public boolean isNotOther;



    //蓝牙密码
    public int deviceSercet1;
    public int deviceSercet2;
    public int deviceSercet3;
    public int deviceSercet4;
}
