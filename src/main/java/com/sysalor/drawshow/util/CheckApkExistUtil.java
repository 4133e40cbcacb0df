/*
 * Answers whether given apps are installed by asking the package manager for each package name.
 * Every public check funnels into checkApkExist, which treats a failed lookup as not installed.
 * The QQ-family helpers probe several related package names. The CHECK_PKG annotation lets lint
 * confine string values to the listed constants.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.annotation.StringDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckApkExistUtil {

    public static final String WEIXIN_PKGNAME = "com.tencent.mm";
    public static final String QQ_PKGNAME = "com.tencent.mobileqq";
    public static final String QQ_LITE_PKGNAME = "com.tencent.qqlite";
    public static final String QQ_GLOBAL_PKGNAME = "com.tencent.mobileqqi";
    public static final String WEIBO_PKGNAME = "com.sina.weibo";
    public static final String TIM_PKGNAME = "com.tencent.tim";
    public static final String googlePlayPkgName = "com.android.vending";
    public static final String facebookPkgName = "com.facebook.katana";
    public static final String instagramPkgName = "com.instagram.android";


    /**
     * Probes in a fixed priority order, QQ_PKGNAME then TIM_PKGNAME, QQ_LITE_PKGNAME and
     * QQ_GLOBAL_PKGNAME, and returns the first one installed. With several installed the earlier
     * one wins, and with none the result is null, so callers must null-check it.
     */
    @CHECK_PKG
    public static String getQQExistPackageName(Context context) {
        if (checkApkExist(context, QQ_PKGNAME)) {
            return QQ_PKGNAME;
        }
        if (checkApkExist(context, TIM_PKGNAME)) {
            return TIM_PKGNAME;
        }
        if (checkApkExist(context, QQ_LITE_PKGNAME)) {
            return QQ_LITE_PKGNAME;
        }
        if (checkApkExist(context, QQ_GLOBAL_PKGNAME)) {
            return QQ_GLOBAL_PKGNAME;
        }
        return null;
    }

    public static boolean checkInstagramExist(Context context) {
        return checkApkExist(context, instagramPkgName);
    }


    public static boolean checkGooglePlayExist(Context context) {
        return checkApkExist(context, googlePlayPkgName);
    }

    public static boolean checkFacebookExist(Context context) {
        return checkApkExist(context, facebookPkgName);
    }

    public static boolean checkWeiXinExist(Context context) {
        return checkApkExist(context, WEIXIN_PKGNAME);
    }

    /**
     * True when any of the four QQ-family packages is installed; the short-circuit OR stops at the
     * first hit and, unlike getQQExistPackageName, does not say which package matched.
     */
    public static boolean checkQQExist(Context context) {
        return checkApkExist(context, QQ_PKGNAME) || checkApkExist(context, QQ_LITE_PKGNAME)
                || checkApkExist(context, QQ_GLOBAL_PKGNAME)|| checkApkExist(context, TIM_PKGNAME);
    }

    public static boolean checkWeiBoExist(Context context) {
        return checkApkExist(context, WEIBO_PKGNAME);
    }

    /**
     * A null or empty name returns false without touching the package manager.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getApplicationInfo throws NameNotFoundException for an unknown package, and that is
        // mapped to false; the GET_UNINSTALLED_PACKAGES flag also matches packages that were
        // uninstalled but kept their data.
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Has source retention only, so it serves lint checks and does not exist at runtime.
     */
    @StringDef({WEIXIN_PKGNAME, QQ_PKGNAME, QQ_LITE_PKGNAME, QQ_GLOBAL_PKGNAME,TIM_PKGNAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CHECK_PKG {
    }

}
