/*
 * Supplies a linear layout manager whose smoothScrollToPosition runs a LinearSmoothScroller at a
 * fixed, slower pace. The caller passes only the target position, and the scroller works out the
 * distance and timing.
 */
package com.sysalor.drawshow.manager.dslayout;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义LayoutManager，控制平滑滚动到指定位置时的速度
 */

public class DsScrollDurationLinearLayoutManager extends DsLinearLayoutManager {

    public DsScrollDurationLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 滚动到指定位置
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    // 每像素滚动所需的时间
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // densityDpi pixels make one inch, so this works out to 150 ms per inch.
                        // At 480 dpi each pixel takes 0.3125 ms, so 1000 px takes about 312 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
