/*
 * Holds a lease-deposit reply in one class used as both wrapper and nested reply; lease_deposit
 * carries amounts as doubles and lease_state as an int.
 */
package com.synovex.alock.bean;

public class GetParkingLockLeaseDepositResponse {

    public GetParkingLockLeaseDepositResponse get_parking_lock_lease_deposit_response;
    public String request_id;
    public LeaseDepositBean lease_deposit;

    public static class LeaseDepositBean {

        public int id;
        public String device_no;
        public double expected_deposit;
        public double lease_expense;
        public double over_time_expense;
        public int lease_state;
        public String lease_end_time;

    }
}
