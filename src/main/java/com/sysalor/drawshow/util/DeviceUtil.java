/*
 * Reads facts about the app build, platform, locale, screen, memory and device identifiers,
 * through App's static instance or a passed Context. Several lookups return fixed defaults when
 * the context is missing or the lookup fails: 1, "1.0", 0, an empty string or "androidId".
 */
package com.sysalor.drawshow.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.sysalor.drawshow.base.App;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class DeviceUtil {

    /**
     * True from API level 9 (GINGERBREAD) upward.
     */
    public static boolean isSdkVersionSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Falls back to 1 if the package manager can't find the app's own package.
     */
    public static int getVersionCode() {
        int versionCode = 1;
        try {
            PackageInfo packInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode with a "1.0" fallback; versionName itself is null if the
     * manifest sets none.
     */
    public static String getVersionName() {
        String versionName = "1.0";
        try {
            PackageInfo packInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getSdkVersion() {
        int sdkVersion = Build.VERSION.SDK_INT;
        return String.valueOf(sdkVersion);
    }

    public static String getLanguage2() {
        // Cuts a three-letter language code to two letters, so "fil" gives "fi".
        return Locale.getDefault().getLanguage().substring(0, 2);
    }

    public static String getCountry2() {
        // Empty when the default locale has no region.
        return Locale.getDefault().getCountry();
    }

    public static String getScreenSize() {
        WindowManager windowManager = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        // Display.getSize gives the area available to the app, which can leave out system bars.
        // The result is in pixels, formatted like "1080*1920".
        display.getSize(outSize);
        return outSize.x + "*" + outSize.y;
    }

    public static String getScreenSizeWithDp() {
        WindowManager windowManager = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // Appends the same size converted by DensityUtils.toDp. If toDp divides by a density of 3,
        // this gives "1080*1920--360dp * 640dp".
        return outSize.x + "*" + outSize.y +
                "--" + DensityUtils.toDp(App.getContext(), outSize.x) + "dp * " + DensityUtils.toDp(App.getContext(), outSize.y) + "dp";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Requires ten 4-bytes-per-pixel copies of the image to fit in availMem: 1000 × 1000 needs
     * 40,000,000 bytes. The product is long arithmetic, so large images do not wrap past
     * 2,147,483,647.
     */
    public static boolean hasEnoughMemory(Context c, int width, int height) {
        ActivityManager ac = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ac.getMemoryInfo(mi);
        return (long) width * height * 4 * 10 < mi.availMem;
    }

    public static String getAndroidId(Context context) {
        if (context != null) {
            // With a null context the literal "androidId" is returned in place of a real id.
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return "androidId";
        }
    }

    public static int getScreenWidth(Context context) {
        if (context != null) {
            // Current width in pixels from the context's DisplayMetrics; getScreenHeight reads
            // height the same way, and both return 0 for a null context.
            return context.getResources().getDisplayMetrics().widthPixels;
        } else {
            return 0;
        }
    }

    public static int getScreenHeight(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        } else {
            return 0;
        }
    }

    /**
     * A null context yields 0, like getScreenWidth.
     */
    public static int getdensityDpi(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().densityDpi;
        } else {
            return 0;
        }
    }

    /**
     * Empty when there is no context or the device id may not be read (apps may not on
     * Android 10+).
     */
    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null id both give an empty string, as does the
            // SecurityException thrown when the phone-state permission is absent.
            String id = tm != null ? tm.getDeviceId() : null;
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM's subscriber id, or empty when there is no context or it may not be read.
     */
    public static String getIMSI(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm != null ? tm.getSubscriberId() : null;
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The wlan0 hardware address as "aa:bb:...", or empty when the system does not give it.
     */
    public static String getMac() {
        try {
            // Stops at the first interface named wlan0 that reports a hardware address. A null
            // interface list or a SocketException falls into the catch below.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02x prints a Byte by its unsigned value, so byte -1 becomes "ff", not a
                        // sign-extended form.
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // no readable interface list
        }
        return "";
    }

}
