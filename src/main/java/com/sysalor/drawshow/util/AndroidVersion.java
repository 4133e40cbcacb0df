/*
 * Helpers around the platform version and app settings: a check for Android 10 (Q) or later, and a
 * jump to this app's details screen in system settings.
 */
package com.sysalor.drawshow.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class AndroidVersion {

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Opens this app's system settings page, where a permission the user refused for good can be
     * granted; the result comes back under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        // With no activity, nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
