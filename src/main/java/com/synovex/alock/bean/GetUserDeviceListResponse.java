/*
 * One class serves two replies: get_parking_lock_device_response leads to a single
 * parking_lock_device, and get_user_device_list_response leads to user_device_list with its
 * user_device entries.
 */
package com.synovex.alock.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserDeviceListResponse implements Serializable {

    public GetUserDeviceListResponse get_parking_lock_device_response;
    public GetUserDeviceListResponse get_user_device_list_response;
    public GroundLockDeviceBean parking_lock_device;
    public String request_id;
    public UserDeviceListBean user_device_list;

    public static class UserDeviceListBean implements Serializable {
        public List<GroundLockDeviceBean> user_device;

    }
}
