package com.sysalor.drawshow.util;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

public class SeekBarUtils {

    /**
     * Attach a faked seek bar on any {@link ViewGroup} instance.
     *
     * @param container The {@link ViewGroup} which host the thumb.
     * @param mRealSeekBar The real invisible seek bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachSeekBarTouch(ViewGroup container, final SeekBar mRealSeekBar) {
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Get the bounds of the invisible seekbar, tolerate error for
                // usability.
                final Rect seekBounds = new Rect();
                // getHitRect gives bounds in the seek bar's parent coordinates and ev is in the
                // container's. The two only agree when the container is that parent.
                mRealSeekBar.getHitRect(seekBounds);
                // Touches more than 50 px above or below the bar return false, so the container
                // does not consume them.
                if (ev.getY() < seekBounds.top - 50 || ev.getY() > seekBounds.bottom + 50)
                    return false;

                // build the event for invisible seekbar, converge from parent
                // coordinate to inner coordinate system
                float y = seekBounds.top + seekBounds.height() / 2;
                // Clamped to [0, width], so dragging past either end pins the value at min or max.
                float x = ev.getX() - seekBounds.left;
                if (x < 0)
                    x = 0;
                else if (x > seekBounds.width())
                    x = seekBounds.width();
                ev = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), x, y, ev.getMetaState());

                // passthrough the event to the seekbar
                return mRealSeekBar.onTouchEvent(ev);
            }
        });
    }

    // axis in container's frame
    public static void centerViewAt(View view, int axisX, int axisY) {
        // The view must already be measured. Example: a 40x20 view at (100, 50) is laid out at
        // (80, 40, 120, 60).
        int l = axisX - view.getWidth() / 2;
        int t = axisY - view.getHeight() / 2;
        view.layout(l, t, l + view.getWidth(), t + view.getHeight());
    }

}
