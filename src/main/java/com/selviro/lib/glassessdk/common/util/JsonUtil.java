/*
 * Wraps one shared Gson instance for serializing objects and for reading a JSON array into a List
 * of a given element class via TypeToken.getParameterized.
 */
package com.selviro.lib.glassessdk.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
