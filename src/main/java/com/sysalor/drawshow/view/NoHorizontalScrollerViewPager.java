/*
 * Turns off all touch handling in the pager: it never takes events from its children and never
 * consumes events that reach it, so setCurrentItem is the only way to change page.
 */
package com.sysalor.drawshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the user cannot swipe: its pages change only from code (such as tabs), so the
 * pages' own horizontal lists get the swipes.
 */
public class NoHorizontalScrollerViewPager extends ViewPager {

    public NoHorizontalScrollerViewPager(Context context) {
        super(context);
    }

    public NoHorizontalScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because it returns false for every event, the finger-down included, the pager never
        // becomes the target of a gesture.
        return false;
    }
}
