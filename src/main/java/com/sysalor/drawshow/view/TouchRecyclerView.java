/*
 * Classifies each touch sequence on a recycler view into one of the mode constants and reports it
 * through ModeListener, while still passing every event on to normal scrolling. A down event
 * resets the shared reference point, time and finger span. Move events refine the mode in
 * detectGesture, moving the reference each time a swipe or pinch is decided. The listener hears
 * the mode only at down, at up, at cancel and from the gesture detector's long press.
 */
package com.sysalor.drawshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.util.LogUtil;

public class TouchRecyclerView extends RecyclerView {
    //默认模式(模式一：单指点击、滑动)
    public static final int MODE_DEFAULT = 1;
    //水平向左滑动(模式二)
    public static final int MODE_LEFT = 2;
    //水平向右滑动(模式三)
    public static final int MODE_RIGHT = 3;
    //垂直向上滑动(模式四)
    public static final int MODE_UP = 4;
    //垂直向下滑动(模式五)
    public static final int MODE_DOWN = 5;
    //长按(模式六)
    public static final int MODE_PRESS = 6;
    //双指放大(模式七)
    public static final int MODE_AMPLIFICATION = 7;
    //双指收缩(模式八)
    public static final int MODE_CONTRACTION = 8;
    //初始化
    public static final int MODE_INIT = 0;


    private GestureDetector gestureDetector;
    private int touchMode;
    /**
     * Zero means no two-finger span has been recorded since the last down.
     */
    private float initialSpan; // 双指初始距离
    /**
     * Reference point and time for the swipe and press checks; each swipe or pinch decision moves
     * them to the current event.
     */
    private float startX, startY;
    private long downTime;

    public TouchRecyclerView(Context context) {
        super(context);
        initGestureDetector();
    }


    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public TouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    /**
     * Decides the mode from the latest move event, measured against the reference stored at down
     * or at the last decision.
     */
    private void detectGesture(MotionEvent motionEvent) {
        //检测双指
        if (motionEvent.getPointerCount() >= 2) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            float newDistance = (float) Math.sqrt(x * x + y * y);
            // The first two-pointer move only records the span and falls through to the one-finger
            // checks. Later ones return early, and switch to zoom in or out when over 50 ms have
            // passed and the span changed by more than 15 px: 200 to 230 gives ratio 1.15 and
            // MODE_AMPLIFICATION.
            if (initialSpan != 0) {
                if (System.currentTimeMillis() - downTime > 50) {
                    if (Math.abs(newDistance - initialSpan) > 15) {
                        touchMode = newDistance / initialSpan > 1 ? MODE_AMPLIFICATION : MODE_CONTRACTION;
                        downTime = System.currentTimeMillis();
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        initialSpan = newDistance;
                    }
                }
                return;
            } else {
                initialSpan = newDistance;
            }
        }

        float diffX = Math.abs(motionEvent.getX() - startX);
        float diffY = Math.abs(motionEvent.getY() - startY);
        // A press needs more than 1500 ms since the reference time with under 15 px of travel on
        // both axes.
        if (System.currentTimeMillis() - downTime > 1500 &&
                Math.abs(diffX) < 15 &&
                Math.abs(diffY) < 15) {
            touchMode = MODE_PRESS;
        } else {
            if (System.currentTimeMillis() - downTime > 50) {
                float offsetX = motionEvent.getX() - startX;
                float offsetY = motionEvent.getY() - startY;
                // The larger offset picks the axis; a tie goes vertical and no movement at all
                // counts as up, so offsets -40 and 10 give MODE_LEFT.
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    if (offsetX > 0) {
                        touchMode = MODE_RIGHT;
                    } else {
                        touchMode = MODE_LEFT;
                    }
                } else {
                    if (offsetY > 0) {
                        touchMode = MODE_DOWN;
                    } else {
                        touchMode = MODE_UP;
                    }
                }
                // Resetting the reference makes each swipe decision reflect only the movement
                // since the previous one.
                downTime = System.currentTimeMillis();
                startX = motionEvent.getX();
                startY = motionEvent.getY();
            }
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new LongPressListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Every event is handed to the detector here.
        gestureDetector.onTouchEvent(event);
        // Masking the action lets pointer-down and pointer-up fall to no case, so extra fingers
        // change nothing here.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logDebug(TouchRecyclerView.class.getSimpleName(), event.getPointerCount() + "");
                touchMode = MODE_DEFAULT;
                startX = event.getX();
                startY = event.getY();
                downTime = System.currentTimeMillis();
                initialSpan = 0;
                if (listener != null) {
                    listener.onTouchModeChanged(touchMode);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                detectGesture(event);
                break;
            // Up reports whatever mode the moves settled on; mode changes made during moves are
            // not reported before this.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchModeChanged(touchMode);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_INIT;
                if (listener != null) {
                    listener.onTouchModeChanged(touchMode);
                }
                break;
        }
        // Returning the parent's result keeps normal scrolling working.
        return super.onTouchEvent(event);
    }

    class LongPressListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A detected pinch is not overridden by the detector's long press.
            if (touchMode != MODE_AMPLIFICATION && touchMode != MODE_CONTRACTION) {
                touchMode = MODE_PRESS;
                if (listener != null) {
                    listener.onTouchModeChanged(touchMode);
                }
            }
        }
    }

    ModeListener listener;

    public void setListener(ModeListener listener) {
        this.listener = listener;
    }

    public interface ModeListener {
        void onTouchModeChanged(int mode);
    }
}
