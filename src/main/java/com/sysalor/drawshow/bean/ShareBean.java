/*
 * Wraps one share target, either a built-in entry given by drawable and string resource ids or a
 * system app found by PackageManager as a ResolveInfo. Each bean carries mPriority: the resource
 * constructor sets it above any value from the fixed package list, and the resolve-info
 * constructor looks it up there. loadIcon and loadLabel branch on mType, so a SYSTEM bean needs
 * mResolveInfo and any other bean needs valid resource ids.
 */
package com.sysalor.drawshow.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareBean {
    public enum Type {
        SELF_FACEBOOK, /*自身Facebook*/
        SYSTEM      /*系统的*/
    }

    public Type mType;
    private int mNameId;
    private int mIconId;

    public int mPriority;

    public ResolveInfo mResolveInfo;

    public ShareBean(int iconId, int nameId, Type type) {
        mType = type;
        mIconId = iconId;
        mNameId = nameId;
        // Larger than anything getPriority can return, which is at most 6.
        mPriority = 65535;
    }

    public ShareBean(ResolveInfo resolveInfo) {
        mType = Type.SYSTEM;
        mResolveInfo = resolveInfo;
        LogUtil.logInfo("test", resolveInfo.activityInfo.packageName + ", " + resolveInfo.activityInfo.name);
        // Priority comes from the owning application's package, not from the activity name logged
        // above.
        mPriority = getPriority(resolveInfo.activityInfo.applicationInfo.packageName);
    }

    private static final String[] IMPORT_PACKAGE_NAME = new String[]{
            /*G+*/"com.google.android.apps.plus",
            /*QQ*/"com.tencent.mobileqq",
            /*微信*/"com.tencent.mm",
            /*instagram*/"com.instagram.android",
            /*twitter*/"com.twitter.android",
            /*Facebook*/ "com.facebook.katana"
    };

    private static Map<String, Integer> mImportPackageMap = new HashMap<>();

    /**
     * Returns the 1-based position in IMPORT_PACKAGE_NAME, e.g. "com.tencent.mm" is third and
     * gives 3, or 0 for an unlisted package; each call puts the same pairs again, so the shared
     * map does not change after the first call.
     */
    private static int getPriority(String packageName) {
        for (int i = 0; i < IMPORT_PACKAGE_NAME.length; i++) {
            mImportPackageMap.put(IMPORT_PACKAGE_NAME[i], i + 1);
        }
        if (mImportPackageMap.containsKey(packageName)) {
            return mImportPackageMap.get(packageName);
        }
        return 0;
    }

    public Drawable loadIcon(PackageManager pm, Context context) {
        if (mType == Type.SYSTEM) {
            return mResolveInfo.loadIcon(pm);
        }
        return ContextCompat.getDrawable(context, mIconId);
    }

    public CharSequence loadLabel(PackageManager pm, Context context) {
        if (mType == Type.SYSTEM) {
            return mResolveInfo.loadLabel(pm);
        }
        return context.getString(mNameId);
    }

}
