/*
 * Gson-based helpers built on one shared Gson instance. They serialise objects, parse a single
 * object, or parse a JSON array into a list. Parse failures become null or an empty list instead
 * of exceptions.
 */
package com.obsavel.enjoystatisticssdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

/**
 * json相关操作的工具类
 */
public final class JsonUtils {
    private static Gson gson = new Gson();

    /**
     * Returns null on malformed JSON; other exception types propagate. The Object return type
     * means callers must cast, as NetExecutor does for Response.
     */
    public static <T> Object fromJson(String value, Class<T> clsModel) {
        try {
            return gson.fromJson(value, clsModel);
        } catch (JsonSyntaxException ex) {
            Logger.logError(ex.getMessage());
        }

        return null;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Returns a LinkedList. An empty string gives an empty list. A non-array value throws inside
     * the try and also gives an empty list. A failure partway through returns the elements parsed
     * so far.
     */
    public static <T> List<T> fromJsonList(String jsonString, Class<T> clazz) {
        List<T> lt = new LinkedList<>();

        if (TextUtils.isEmpty(jsonString)) {
            return lt;
        }

        try {
            JsonElement jsonElement = new JsonParser().parse(jsonString);
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (JsonElement element : jsonArray) {
                T entity = gson.fromJson(element, clazz);
                lt.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lt;
    }
}
