/*
 * Holds one reply as get_door_lock_member_response wrapping a single MemberBean, each level
 * matching a JSON key. Nothing here assigns the fields. A caller reads
 * getGet_door_lock_member_response().getMember() and must handle a null member, meaning the user
 * is not a member, before reading any of the user's fields.
 */
package com.synovex.alock.bean;

/**
 * Reply of slock.door.lock.member.get: one member of a door lock, null when the user is none.
 */
public class DoorLockMemberInfoBean {

    private GetDoorLockMemberResponseBean get_door_lock_member_response;

    public GetDoorLockMemberResponseBean getGet_door_lock_member_response() {
        return get_door_lock_member_response;
    }

    public static class GetDoorLockMemberResponseBean {
        private String request_id;
        private MemberBean member;

        public MemberBean getMember() {
            return member;
        }

        public static class MemberBean {
            private int user_id;
            private String real_name;
            /**
             * 1 marks a visitor.
             */
            private int member_type;
            /**
             * Stays false, the boolean default, unless the reply sets it true.
             */
            private boolean is_forbidden;

            public int getUser_id() {
                return user_id;
            }

            public String getReal_name() {
                return real_name;
            }

            public int getMember_type() {
                return member_type;
            }

            public boolean isIs_forbidden() {
                return is_forbidden;
            }
        }
    }
}
