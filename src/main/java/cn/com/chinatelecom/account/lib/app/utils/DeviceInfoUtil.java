/*
 * Reads device facts: the screen's pixel size from the display metrics, and a per-install id kept
 * in the private "ctaccount_sdk" preferences.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.UUID;

public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /**
     * Screen size in pixels (x = width, y = height).
     */
    public static Point getScreenPoint(Context context) {
        // Metrics follow the current orientation, so width and height swap when the screen
        // rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * An id for this install, made once and kept in the SDK's preferences.
     */
    public static String getUserGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ctaccount_sdk", Context.MODE_PRIVATE);
        // On a fresh install there is no "guid", so a random UUID is made and saved. Later calls
        // return the saved one, and clearing app data starts over with a new id.
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
