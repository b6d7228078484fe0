/*
 * Holds a lease-settings reply; lease_setting carries fees and the deposit cap as doubles, and the
 * overdue type, overdue hours and order-close time as ints.
 */
package com.synovex.alock.bean;

public class GetParkingLockLeaseSettingResponseBean {


    public GetParkingLockLeaseSettingResponseBean get_parking_lock_lease_setting_response;
    public String request_id;
    public LeaseSettingBean lease_setting;

    public static class LeaseSettingBean {

        public double administrative_fee;
        public int close_order_time;
        public double max_deposit;
        public double overdue_fee;
        public int overdue_fee_type;
        public int overdue_hour;

    }

}
