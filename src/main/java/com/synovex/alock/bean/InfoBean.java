package com.synovex.alock.bean;

/**
 * The clientinfo of a sign-in, and an entry of the push device's outerdata.
 */
public class InfoBean {
    /**
     * Public fields named as the JSON keys, so Gson reads and writes them by name.
     */
    public String device_name;
    public String timestamp;
    public String name;
    public String token;

    public String getDevice_name() {
        return device_name;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
