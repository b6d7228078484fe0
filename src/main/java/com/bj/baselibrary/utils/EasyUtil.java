package com.bj.baselibrary.utils;

import java.util.HashMap;

/**
 * Small helpers for building request params and showing server text.
 */
public class EasyUtil {

    /**
     * Params from alternating keys and values: getParamsMap("type", "1", "sys_id", "1"). A key
     * without a value (odd count) is dropped; a null value is sent as "".
     */
    public static HashMap<String, String> getParamsMap(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // i + 1 < length stops before a trailing key: five arguments give two pairs, none give an
        // empty map.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // A repeated key keeps its last value.
            map.put(keysAndValues[i], getString(keysAndValues[i + 1]));
        }
        return map;
    }

    /**
     * "" for null, else the text itself.
     */
    public static String getString(String text) {
        return text == null ? "" : text;
    }
}
