package com.bj.baselibrary.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for any value.
 */
public class EmptyUtils {

    /**
     * True for null, an empty text, collection, map or array; also for a Uri or other object
     * whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Primitive arrays count too, through reflection: new int[0] is empty.
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        // Anything else goes by its text, so " " is not empty and a number never is (0 gives "0").
        return value.toString().length() == 0;
    }
}
