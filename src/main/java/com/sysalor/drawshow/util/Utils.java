/*
 * Static helpers for JSON fields, lesson folder names and download size text.
 */
package com.sysalor.drawshow.util;

import org.json.JSONObject;

/**
 * Helpers of the lesson download screens.
 */
public class Utils {

    public static int ParseJsonInt(JSONObject json, String key, int defaultValue) {
        // optInt gives defaultValue when the key is missing or its value cannot be read as a
        // number; a numeric string such as "5" is turned into 5.
        return json.optInt(key, defaultValue);
    }

    public static boolean ParseJsonBoolean(JSONObject json, String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }

    /**
     * A lesson folder name without its trailing "_n" part: "cat_2" gives "cat"; a name without an
     * underscore is kept whole.
     */
    public static String getTutorialTitle(String folderName) {
        int idx = folderName.lastIndexOf('_');
        // Only the last underscore counts: "my_cat_2" gives "my_cat".
        return idx == -1 ? folderName : folderName.substring(0, idx);
    }

    /**
     * Download progress as text, e.g. "1.50MB/3.00MB".
     */
    public static String getDownloadPerSize(long finished, long total) {
        return FileUtils.formatFileSize(finished) + "/" + FileUtils.formatFileSize(total);
    }

    /**
     * The part of a lesson path below "lessons/", without a trailing slash:
     * ".../teacher/lessons/Cats/cat_2/" gives "Cats/cat_2". Other paths come back without the slash.
     */
    public static String getLessonRelativePath(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        // lastIndexOf picks the deepest "lessons/" when the path holds more than one.
        int idx = p.lastIndexOf("lessons/");
        return idx == -1 ? p : p.substring(idx + "lessons/".length());
    }
}
