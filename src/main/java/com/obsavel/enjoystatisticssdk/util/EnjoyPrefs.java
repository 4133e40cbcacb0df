/*
 * Wraps a single SharedPreferences file that holds device IDs, per-ID upload flags, app duration
 * and queued event data. init must run before any other method, because each one uses the static
 * preferences field. Every write uses commit, which saves synchronously before returning.
 */
package com.obsavel.enjoystatisticssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import java.util.List;

public final class EnjoyPrefs {
    private static SharedPreferences preferences;

    public static void init(Context context, int serverVersion) {
        // The server version is part of the file name: version 2 uses "enjoy_statistics2".
        // Switching versions therefore starts from empty values.
        preferences = context.getSharedPreferences("enjoy_statistics" + String.valueOf(serverVersion), Context.MODE_PRIVATE);
    }

    public static boolean hasGpUploaded(String googleAdId) {
        // One flag per advertising ID. An ID never marked reads as false.
        return preferences.getBoolean("gp_history_upload_" + googleAdId, false);
    }

    public static void markGpUploaded(String googleAdId) {
        preferences.edit().putBoolean("gp_history_upload_" + googleAdId, true).commit();
    }


    public static String getDeviceUuid() {
        // The unversioned key that DeviceIds falls back to when the versioned one is empty.
        return preferences.getString("device_uuid", "");
    }

    public static String getDeviceUuidFor(String serverVersion) {
        return preferences.getString("device_uuid_" + serverVersion, "");
    }

    public static void setDeviceUuidFor(String serverVersion, String uuid) {
        preferences.edit().putString("device_uuid_" + serverVersion, uuid).commit();
    }

    public static long getAppDuration() {
        return preferences.getLong("app_duration", 0);
    }

    public static void setAppDuration(long duration) {
        preferences.edit().putLong("app_duration", duration).commit();
    }

    public static List<EnjoyStaInternal.EventData> loadEventData() {
        String value = preferences.getString("event_datas", "");
        // Returns an empty list when the stored value is empty or cannot be parsed as a JSON
        // array.
        return JsonUtils.fromJsonList(value, EnjoyStaInternal.EventData.class);
    }

    public static void saveEventData(List<EnjoyStaInternal.EventData> list) {
        String json = JsonUtils.toJson(list);
        preferences.edit().putString("event_datas", json).commit();
    }

    public static void clearEventData() {
        // Stores "" rather than removing the key, and loadEventData reads that as an empty list.
        preferences.edit().putString("event_datas", "").commit();
    }
}
