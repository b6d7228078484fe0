/*
 * Holds values from an H5 reply: target user, MAC address, order id and lease end time, all
 * strings.
 */
package com.synovex.alock.bean;

public class H5ResponseBean {


    public String target_user_id;
    public String target_user_name;
    public String mac_address;
    public String order_id;
    public String lease_end_time;
}
