package com.synovex.alock.utils;

import java.util.regex.Pattern;

public class CheckTextUtil {
    /**
     * Anchored and compiled once; a leading +86 or any space makes the match fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for an 11-digit mainland mobile number (1, then 3 to 9, then nine digits).
     */
    public static boolean CheckPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
