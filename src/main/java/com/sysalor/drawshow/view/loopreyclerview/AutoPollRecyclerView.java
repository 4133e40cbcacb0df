/*
 * Scrolls itself by one pixel on each axis about 62 times a second, through a runnable that
 * reposts itself every 16 ms; a touch pauses it and lifting the finger resumes it.
 */
package com.sysalor.drawshow.view.loopreyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    private boolean autoPollEnabled;                          //是否可以自动滚动
    private boolean polling;                                  //是否正在滚动

    ScrollRunnable scrollTask = new ScrollRunnable(this);


    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动滚动
     */
    public void startAutoPoll() {
        // Removing the pending task first keeps only one repost chain alive.
        if (polling) {
            stopAutoPoll();
        }
        autoPollEnabled = true;
        polling = true;
        postDelayed(scrollTask, 16);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoPoll() {
        // autoPollEnabled stays set, so the next up, cancel or outside touch starts polling again.
        polling = false;
        removeCallbacks(scrollTask);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Uses the raw action without masking, so multi-touch pointer actions match no case.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopAutoPoll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoPollEnabled) {
                    startAutoPoll();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    static class ScrollRunnable implements Runnable {

        /**
         * A weak reference lets a queued task run without keeping the view alive, and a cleared
         * reference ends the chain.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollRunnable(AutoPollRecyclerView view) {
            this.viewRef = new WeakReference<> (view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (null == view) {
                return;
            }
            // Checking both flags on each run stops the chain even if a task was already queued
            // when polling was turned off.
            if (view.polling && view.autoPollEnabled) {
                view.scrollBy(1, 1);
                view.postDelayed(view.scrollTask, 16);
            }
        }
    }

}
