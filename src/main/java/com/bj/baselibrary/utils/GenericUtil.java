package com.bj.baselibrary.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericUtil {
    /**
     * The class of the first type argument of cls's generic superclass, e.g. Bean for
     * new HttpCallback<Bean>(){}; Object when there is none.
     */
    public static Class<?> getGenericUtil(Class<?> cls) {
        // Only the direct superclass is read: a subclass of a subclass of HttpCallback<Bean> gives
        // Object.
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) {
                // List<Bean> gives List; the element type is dropped.
                arg = ((ParameterizedType) arg).getRawType();
            }
            // A type variable, as in class X<T> extends HttpCallback<T>, is not a Class and gives
            // Object.
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return Object.class;
    }
}
