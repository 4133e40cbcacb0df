/*
 * Only the two standard ViewPager constructors; paging by drag and by setCurrentItem both come
 * from ViewPager itself.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The gallery's pager: its tabs change page by a drag as well as by a tap on a tab.
 */
public class PerformDragViewPager extends ViewPager {

    public PerformDragViewPager(Context context) {
        super(context);
    }

    public PerformDragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
