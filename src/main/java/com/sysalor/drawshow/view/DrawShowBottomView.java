/*
 * Passes on, through two listeners, where a sideways-scrolling row stands and when the user starts
 * dragging it. The arrow flag is worked out again after every scroll and every layout, and a
 * listener is told only when the flag differs from the last one it was sent. A latch is cleared on
 * every finger-down in both the intercept and touch paths, so the drag listener fires only on the
 * first move of a gesture.
 */
package com.sysalor.drawshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The drawing screen's bottom tool bar: a row of tools that scrolls sideways. It tells which
 * arrows to show (-1 at the start: only "more on the right", 1 at the end: only "more on the
 * left", 0 in between: both) and when the user touches it.
 */
public class DrawShowBottomView extends HorizontalScrollView {

    public interface OnArwShowFlagListener {
        void onFlag(int flag);
    }

    public interface OnScrollTouchListener {
        void onScrollTouch();
    }

    private OnArwShowFlagListener arwShowFlagListener;
    private OnScrollTouchListener scrollTouchListener;
    /**
     * Integer.MIN_VALUE is never a real flag, so the first report after a reset always reaches the
     * listener.
     */
    private int lastFlag = Integer.MIN_VALUE;
    private boolean dragReported;

    public DrawShowBottomView(Context context) {
        super(context);
    }

    public DrawShowBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnArwShowFlag(OnArwShowFlagListener listener) {
        this.arwShowFlagListener = listener;
        // Reset so the new listener hears the current flag at once, even when it equals what an
        // earlier listener was told.
        lastFlag = Integer.MIN_VALUE;
        reportFlag();
    }

    public void setOnScrollTouchListener(OnScrollTouchListener listener) {
        this.scrollTouchListener = listener;
    }

    public void scrollToStart() {
        smoothScrollTo(0, 0);
    }

    public void scrollToEnd() {
        smoothScrollTo(maxScroll(), 0);
    }

    private int maxScroll() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        // Farthest scrollX is the first child's width less the room inside the padding, never
        // below zero. Example: child 900 px in a 400 px view with 20 px padding on each side gives
        // 900 - 360 = 540; a child narrower than the room gives 0.
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportFlag();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportFlag();
    }

    private void reportFlag() {
        if (arwShowFlagListener == null) {
            return;
        }
        int flag;
        // This is tested first, so a row that cannot scroll at all (maxScroll 0) reports -1.
        if (getScrollX() <= 0) {
            flag = -1;
        } else if (getScrollX() >= maxScroll()) {
            flag = 1;
        } else {
            flag = 0;
        }
        if (flag != lastFlag) {
            lastFlag = flag;
            arwShowFlagListener.onFlag(flag);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a tool takes the finger-down, this view sees the down only here. If the scroll view
        // later takes over the drag, onTouchEvent gets the moves without a down, so the latch must
        // be cleared here too.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragReported = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // Told once per drag of the bar itself; taps on the tools are theirs
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragReported = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragReported) {
            dragReported = true;
            if (scrollTouchListener != null) {
                scrollTouchListener.onScrollTouch();
            }
        }
        return super.onTouchEvent(ev);
    }
}
