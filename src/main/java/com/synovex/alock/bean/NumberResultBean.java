package com.synovex.alock.bean;

/**
 * Shared reply of the update-style methods: a number_result (above 0 means done), a bool_result,
 * build_door_lock_connect_response, or error_response. Only the wrapper the method answers is set.
 */
public class NumberResultBean {

    /**
     * Read only the wrapper the called method answers; the others stay null.
     */
    private NumberResultResponseBean number_result_response;
    private BoolResultResponseBean bool_result_response;
    private BuildDoorLockConnectResponseBean build_door_lock_connect_response;
    private ErrorResponseBean error_response;

    public NumberResultResponseBean getNumber_result_response() {
        return number_result_response;
    }

    public BoolResultResponseBean getBool_result_response() {
        return bool_result_response;
    }

    public BuildDoorLockConnectResponseBean getBuild_door_lock_connect_response() {
        return build_door_lock_connect_response;
    }

    public ErrorResponseBean getError_response() {
        return error_response;
    }

    public static class NumberResultResponseBean {
        private String request_id;
        /**
         * Gson reads a numeric string such as "1" into this int as well.
         */
        private int number_result;

        /**
         * 0 both when nothing was done and when the key is missing, so either way it reads as not
         * done.
         */
        public int getNumber_result() {
            return number_result;
        }
    }

    public static class BoolResultResponseBean {
        private String request_id;
        /**
         * A missing key reads as false.
         */
        private boolean bool_result;

        public boolean isBool_result() {
            return bool_result;
        }
    }

    /**
     * Reply of slock.door.lock.user.connect.build.
     */
    public static class BuildDoorLockConnectResponseBean {
        private String request_id;
        /**
         * Both flags read false when the key is missing.
         */
        private boolean is_member;
        private boolean is_online;

        public boolean isIs_member() {
            return is_member;
        }

        public boolean isIs_online() {
            return is_online;
        }
    }
}
