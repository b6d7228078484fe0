/*
 * Holds a member reply; member carries the person, relationship, member_type, device_no, time
 * strings and the is_forbidden flag.
 */
package com.synovex.alock.bean;

public class GetParkingLockMemberResponseBean {

    public GetParkingLockMemberResponseBean get_parking_lock_member_response;
    public String request_id;
    public MemberBean member;

    public static class MemberBean {

        public int id;
        public int user_id;
        public String mobile;
        public String real_name;
        public String relationship;
        public int member_type;
        public String create_time;
        public String last_time;
        public String device_no;
        public String start_time;
        public String end_time;
        public boolean is_forbidden;
    }
}
