/*
 * Converts with the context's display metrics; the int results round half up by adding 0.5 before
 * truncating, while toPx returns the exact float. isTablet reads the screen's size class from the
 * configuration.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * dp / sp / px conversions with the context's display metrics.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.5 is 7.5, which gives 8.
        return (int) (toPx(context, dp) + 0.5f);
    }

    public static float toPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        // sp also follows the user's font scale, so the same number can give more pixels than dp
        // does.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int toDp(Context context, float px) {
        // Rounds the same way: 100 px at density 3 is 33.3, plus 0.5 is 33.8, which truncates to
        // 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Large and extra-large screen layouts count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
