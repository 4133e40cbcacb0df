/*
 * Asks ActivityManager whether an activity class is on top of the front task, or whether a service
 * class is running, comparing fully qualified class names.
 */
package com.sysalor.drawshow.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Questions about what of this app is running.
 */
public class AppStateUtils {

    /**
     * True when the activity class named is the top activity of the front task.
     */
    public static boolean isTopActivity(Context context, String activityClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compared against the full class name from ComponentName, so a short class name never
        // matches.
        return top != null && activityClassName.equals(top.getClassName());
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // An exact match on the service's class name; the first hit ends the loop.
            if (serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
