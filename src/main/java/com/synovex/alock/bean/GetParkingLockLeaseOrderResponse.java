/*
 * Holds a lease-order reply; the outer instance wraps a nested one whose lease_order carries payer
 * and owner details, money amounts as doubles and an embedded LeaseInfoBean.
 */
package com.synovex.alock.bean;

public class GetParkingLockLeaseOrderResponse {

    public GetParkingLockLeaseOrderResponse get_parking_lock_lease_order_response;
    public String request_id;
    public LeaseOrderBean lease_order;

    public static class LeaseOrderBean {

        public int id;
        public int user_id;
        public int owner_id;
        public String device_no;
        public String create_tiem;
        public int status;
        public String lease_star_time;
        public String lease_end_time;
        public double over_time_pay;
        /**
         * Lease terms of the device, held apart from the order's own totals.
         */
        public LeaseInfoBean lease_info;
        public double total_rent_pay;
        public double owner_income;
        public String mobile;
        public String real_name;
        public String contacts_mobile;
        public String contacts_name;
        public double deposit;
        public double return_deposit;
        public int order_id;
        public double rent_pay;
    }

    /**
     * Same fields as GetParkingLockLeaseDepositResponse.LeaseDepositBean, except that
     * expected_deposit is an int here rather than a double.
     */
    public static class LeaseInfoBean {

        public int id;
        public String device_no;
        public int expected_deposit;
        public double lease_expense;
        public double over_time_expense;
        public int lease_state;
        public String lease_end_time;

    }
}
