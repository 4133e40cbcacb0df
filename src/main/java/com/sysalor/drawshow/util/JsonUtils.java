package com.sysalor.drawshow.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Any exception Gson throws is caught and null is returned, so callers must handle null.
     */
    public static <T> T fromJson(String json, final Class<T> cls) {
        T t = null;
        try {
            t = new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }


    /**
     * Reads the string stored under {@code subKey} in the object stored under {@code parentKey}.
     *
     * @param srcJsonData Original json format string
     * @param parentKey   key of the enclosing object
     * @param subKey      keys that need to be fetched
     */
    public static String getJsonString(String srcJsonData, String parentKey, String subKey) {
        return getJsonStringWithDefault(srcJsonData, parentKey, subKey, "");
    }

    /**
     * Returns an empty string when either key is missing or the JSON cannot be parsed;
     * the default value is only used for a present value that reads "null".
     */
    public static String getJsonStringWithDefault(String srcJsonData, String parentKey, String subKey, String defaultValue) {
        // Input that does not parse, or a parent value that is not an object, throws
        // JSONException. It is caught and ends with "".
        try {
            JSONObject json = new JSONObject(srcJsonData);
            if (json.has(parentKey)) {
                JSONObject bannerJson = json.getJSONObject(parentKey);
                if (bannerJson != null && bannerJson.has(subKey)) {
                    return optJsonString(bannerJson, subKey, defaultValue);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Missing keys and parse errors both return "" rather than defaultValue.
        return "";
    }

    public static String optJsonString(JSONObject jsonObject, String key, String defaultValue) {
        String value = defaultValue;
        try {
            // optString yields the text "null" for a JSON null. That text, in any case, is mapped
            // to defaultValue.
            value = jsonObject.optString(key);
            if ("null".equalsIgnoreCase(value)) {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
