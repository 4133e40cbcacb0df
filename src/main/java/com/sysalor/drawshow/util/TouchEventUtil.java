/*
 * Helpers for touch handling in a view tree. One routes touches on a parent layout to a SeekBar so
 * a wider strip can drag it; the other recentres a view on a given point.
 */
package com.sysalor.drawshow.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class TouchEventUtil {

    /**
     * 扩大SeekBar的触摸区域，把父布局上的触摸事件转给SeekBar
     */
    public static void enlargeSeekBar(ViewGroup viewParent, final SeekBar mSeekBar) {

        viewParent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Rect rect = new Rect();
                // getHitRect reports the bar in its parent's coordinates, so the mapping below
                // fits the touch only when viewParent is that parent.
                mSeekBar.getHitRect(rect);

                // Touches more than 50 pixels above or below the bar return false and are left
                // unhandled.
                if (event.getY() < (rect.top - 50) || event.getY() > (rect.bottom + 50)) {
                    return false;
                }

                // The event is pinned to the bar's vertical centre and x is clamped to the bar.
                // With left 40 and width 300, a touch at x 20 becomes 0 and one at 400 becomes
                // 300.
                float y = rect.top + rect.height() / 2;
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0f;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                // 该方法拿到了 Viewparent事件的属性，再利用其坐标系统设置属性给view。
                MotionEvent evt = MotionEvent.obtain(event.getDownTime(),
                        event.getEventTime(), event.getAction(), x, y,
                        event.getMetaState());
                return mSeekBar.onTouchEvent(evt);
            }
        });
    }

    /**
     * 移动取色view 中的双色调色板，使其中心位于(x, y)
     */
    public static void moveColorShowView(View mTwoColorShowView, int x, int y) {

        // A 100x60 view centred at (200, 150) gets left 150, top 120, right 250 and bottom 180.
        int left = x - mTwoColorShowView.getWidth() / 2;
        int top = y - mTwoColorShowView.getHeight() / 2;
        int right = left + mTwoColorShowView.getWidth();
        int bottom = top + mTwoColorShowView.getHeight();

        mTwoColorShowView.layout(left, top, right, bottom);
    }


}
