/*
 * Wraps one shared Gson instance; the Type argument keeps generic element types, such as a list's,
 * when reading.
 */
package com.selviro.ai.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
