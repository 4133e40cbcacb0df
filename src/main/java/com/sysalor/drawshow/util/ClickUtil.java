/*
 * Tells a repeated tap on the same view from a fresh one, using the last accepted view id and time
 * kept in static fields that every caller shares.
 */
package com.sysalor.drawshow.util;

import android.util.Log;

/**
 * 按钮双击执行事件处理工具
 */
public class ClickUtil {

    private static int lastClickId = -1;
    private static long lastClickTime = 0L;

    /**
     * 同一个对象看作相同的View，两次点击事件在短时间内触发
     *
     * @param viewId           被点击 View 的标识
     * @param minClickInterval 最小点击间隔（毫秒）
     * @return 是否为短时间内的重复点击
     */
    public static boolean isFastDoubleClick(int viewId, long minClickInterval) {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        // Only the same id within the interval counts as a repeat, and repeats leave the stored
        // time unchanged. With interval 500 and taps at 0, 300 and 600, the tap at 300 is a repeat
        // and the one at 600 is accepted.
        if (lastClickId == viewId && lastClickTime > 0 && timeDiff < minClickInterval) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastClickId = viewId;
        return false;
    }
}
