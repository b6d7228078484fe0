package com.synovex.alock.bean;

import java.io.Serializable;

/**
 * Reply of slock.door.lock.device.get: the door lock, or error_response.
 */
public class DoorLockInfoBean {

    /**
     * When the server answers with error_response this wrapper stays null, so test error_response
     * before reading the device.
     */
    private GetDoorLockDeviceResponseBean get_door_lock_device_response;
    private ErrorResponseBean error_response;

    public GetDoorLockDeviceResponseBean getGet_door_lock_device_response() {
        return get_door_lock_device_response;
    }

    public ErrorResponseBean getError_response() {
        return error_response;
    }

    public static class GetDoorLockDeviceResponseBean {
        private String request_id;
        private DoorLockDeviceBean door_lock_device;

        public DoorLockDeviceBean getDoor_lock_device() {
            return door_lock_device;
        }

        /**
         * Handed between screens in a Bundle under "device_bean", hence Serializable.
         */
        public static class DoorLockDeviceBean implements Serializable {
            private String device_no;
            private String device_name;
            /**
             * True when the lock has an owner (who may be someone else: compare owner_user_id).
             */
            private boolean is_owner;
            private int owner_user_id;
            private String owner_mobile;
            /**
             * Gson reads a missing boolean as false, so an absent key shows the lock as closed.
             */
            private boolean is_open;
            /**
             * Seconds after opening at which the lock closes itself; 0 means never.
             */
            private int auto_off;
            /**
             * When the open lock closes itself, as the server's time text.
             */
            private String auto_off_time;

            public String getDevice_no() {
                return device_no;
            }

            public String getDevice_name() {
                return device_name;
            }

            public boolean isIs_owner() {
                return is_owner;
            }

            public int getOwner_user_id() {
                return owner_user_id;
            }

            public String getOwner_mobile() {
                return owner_mobile;
            }

            public boolean isIs_open() {
                return is_open;
            }

            public int getAuto_off() {
                return auto_off;
            }

            public String getAuto_off_time() {
                return auto_off_time;
            }
        }
    }
}
