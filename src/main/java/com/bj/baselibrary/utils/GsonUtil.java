package com.bj.baselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {
    /**
     * One Gson serves every call; Gson is thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * Parses json into cls; null when the text does not parse.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            // Null or empty json returns null without an exception.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
