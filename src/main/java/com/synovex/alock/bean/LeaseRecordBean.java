/*
 * Models a lease-order list reply as nested mutable beans: the outer bean holds one response bean,
 * which carries a request id, a total_item count and a holder whose list has one bean per lease
 * order. Data moves only through plain setters and getters, and nothing validates, copies or
 * derives a value. Every reference field starts null, so a reader walking
 * get_lease_order_list_response, then lease_orders, then lease_order must null-check each level.
 * Field names must keep their exact spelling for anything that matches them to keys by name.
 */
package com.synovex.alock.bean;

import java.util.List;

public class LeaseRecordBean {
    /**
     * Null until set; it is the outer bean's only field, so the request id, count and order list
     * are reachable only through it.
     */
    private GetLeaseOrderListResponseBean get_lease_order_list_response;

    public GetLeaseOrderListResponseBean getGet_lease_order_list_response() {
        return get_lease_order_list_response;
    }

    public void setGet_lease_order_list_response(GetLeaseOrderListResponseBean get_lease_order_list_response) {
        this.get_lease_order_list_response = get_lease_order_list_response;
    }

    public static class GetLeaseOrderListResponseBean {
        private LeaseOrdersBean lease_orders;
        private String request_id;
        /**
         * Kept apart from the list: nothing here ties total_item to lease_order's size, so a count
         * of 25 beside 10 listed orders is stored as is. Iterate by the list size and treat this
         * value only as the reported total.
         */
        private int total_item;

        public LeaseOrdersBean getLease_orders() {
            return lease_orders;
        }

        public void setLease_orders(LeaseOrdersBean lease_orders) {
            this.lease_orders = lease_orders;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public int getTotal_item() {
            return total_item;
        }

        public void setTotal_item(int total_item) {
            this.total_item = total_item;
        }

        public static class LeaseOrdersBean {
            /**
             * Starts null, not empty, so callers must handle both a null and an empty list before
             * iterating.
             */
            private List<LeaseOrderBean> lease_order;

            public List<LeaseOrderBean> getLease_order() {
                return lease_order;
            }

            /**
             * Stores the caller's list reference itself rather than a copy, so later adds or
             * removes on that list show up through getLease_order.
             */
            public void setLease_order(List<LeaseOrderBean> lease_order) {
                this.lease_order = lease_order;
            }

            /**
             * One lease order: amounts are doubles, times are unparsed strings, and the status int
             * has its own default.
             */
            public static class LeaseOrderBean {
                private String contacts_mobile;
                private String contacts_name;
                /**
                 * create_time, lease_start_time and lease_end_time stay raw strings. Ordering or
                 * duration math needs the caller to parse them first, because string comparison
                 * only matches time order when every value shares one fixed-width format.
                 */
                private String create_time;
                /**
                 * deposit and total_rent_pay are doubles, so sums carry binary rounding: 0.1 plus
                 * 0.2 gives 0.30000000000000004. Round to the needed decimals before showing or
                 * comparing amounts.
                 */
                private double deposit;
                private String device_name;
                private String device_no;
                private String lease_end_time;
                private String lease_start_time;
                private String mobile;

                public String getContacts_mobile() {
                    return contacts_mobile;
                }

                public void setContacts_mobile(String contacts_mobile) {
                    this.contacts_mobile = contacts_mobile;
                }

                public String getContacts_name() {
                    return contacts_name;
                }

                public void setContacts_name(String contacts_name) {
                    this.contacts_name = contacts_name;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public double getDeposit() {
                    return deposit;
                }

                public void setDeposit(double deposit) {
                    this.deposit = deposit;
                }

                public String getDevice_name() {
                    return device_name;
                }

                public void setDevice_name(String device_name) {
                    this.device_name = device_name;
                }

                public String getDevice_no() {
                    return device_no;
                }

                public void setDevice_no(String device_no) {
                    this.device_no = device_no;
                }

                public String getLease_start_time() {
                    return lease_start_time;
                }

                public void setLease_start_time(String lease_start_time) {
                    this.lease_start_time = lease_start_time;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                private String order_id;
                private String owner_id;
                private String real_name;
                /**
                 * Defaults to -1 instead of Java's 0, so an instance whose statue was never set
                 * reads -1 and can be told apart from one set to 0.
                 */
                private int statue = -1;
                private double total_rent_pay;
                private int user_id;

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getOwner_id() {
                    return owner_id;
                }

                public void setOwner_id(String owner_id) {
                    this.owner_id = owner_id;
                }

                public String getReal_name() {
                    return real_name;
                }

                public void setReal_name(String real_name) {
                    this.real_name = real_name;
                }

                /**
                 * Returns the raw int, -1 included; no constants or range checks are defined here,
                 * so callers decide what each value means.
                 */
                public int getStatue() {
                    return statue;
                }

                public void setStatue(int statue) {
                    this.statue = statue;
                }

                public double getTotal_rent_pay() {
                    return total_rent_pay;
                }

                public void setTotal_rent_pay(double total_rent_pay) {
                    this.total_rent_pay = total_rent_pay;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getLease_end_time() {
                    return lease_end_time;
                }

                public void setLease_end_time(String lease_end_time) {
                    this.lease_end_time = lease_end_time;
                }
            }
        }
    }
}
