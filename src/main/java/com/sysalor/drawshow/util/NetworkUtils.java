/*
 * Reads the active network from ConnectivityManager and answers whether it is connected and of
 * which type. Every check goes through getActiveInfo, so a null context or a missing service
 * counts as offline. Also checks URL text and opens the system wireless settings.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;

import com.sysalor.drawshow.base.App;

/**
 * Network state checks. The network key ("wifi", "mobile", another type name in lower case, or ""
 * when offline) is kept by App as its channel and sent as the netType request parameter.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static boolean isTypeConnected(Context context, int type) {
        NetworkInfo info = getActiveInfo(context);
        // Being connected on another type gives false, as with isWifiConnected on mobile data.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return isTypeConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isTypeConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static String getNetType() {
        NetworkInfo info = getActiveInfo(App.getInstance());
        if (info == null || !info.isConnected()) {
            return "";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Other types use the system type name in lower case: "ETHERNET" gives "ethernet".
                return info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
        }
    }

    public static String getNetworkKey() {
        return getNetType();
    }

    public static boolean isTrueURL(String url) {
        // The text is trimmed, then the whole of it must match Patterns.WEB_URL; a scheme is not
        // required, so "example.com" also passes.
        return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static void openNetworkSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK is needed when context is not an Activity, such as the application context, or
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
