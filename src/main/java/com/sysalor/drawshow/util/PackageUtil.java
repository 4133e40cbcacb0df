/*
 * Checks whether apps are installed by asking PackageManager for an ApplicationInfo and treating
 * NameNotFoundException as absent. The other methods wrap fixed package names.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name returns false without a lookup. GET_UNINSTALLED_PACKAGES also
        // matches apps that were removed but kept their data.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFacebookInstalled(Context context) {
        return isAppInstalled(context, "com.facebook.katana");
    }

    public static boolean isInstagramInstalled(Context context) {
        return isAppInstalled(context, "com.instagram.android");
    }

    public static boolean isQqInstalled(Context context) {
        // True if any of four package names is installed; the checks stop at the first hit.
        return isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.qqlite") || isAppInstalled(context, "com.tencent.mobileqqi") || isAppInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * Returns the first installed name in a fixed order that differs from the check above, or null
     * when none is installed.
     */
    public static String getQqPackageName(Context context) {
        String qqPackageName = null;
        if (isAppInstalled(context, "com.tencent.mobileqq")) {
            qqPackageName = "com.tencent.mobileqq";
        } else if (isAppInstalled(context, "com.tencent.tim")) {
            qqPackageName = "com.tencent.tim";
        } else if (isAppInstalled(context, "com.tencent.qqlite")) {
            qqPackageName = "com.tencent.qqlite";
        } else if (isAppInstalled(context, "com.tencent.mobileqqi")) {
            qqPackageName = "com.tencent.mobileqqi";
        }
        return qqPackageName;
    }

}
