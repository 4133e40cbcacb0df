/*
 * A TabStrip LinearLayout inside the scroll view holds one tab per adapter page. setViewPager
 * rebuilds the tabs and hooks a listener onto the pager; that listener moves the selection and
 * then forwards every callback to the one set by setOnPageChangeListener. selectTab keeps three
 * things in step: each tab's selected state, the strip's index for the underline, and the scroll
 * that centres the tab. setCustomTabView takes effect only for tabs built after it, in
 * setViewPager or notifyDataSetChanged.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysalor.drawshow.R;

/**
 * A row of tabs, one per page of a ViewPager with the page's title, that scrolls sideways. A tap
 * on a tab shows its page; the tab of the page shown is selected and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Read from this field on each callback, so it may be set or replaced after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the view's width when the tabs are
        // narrower.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is made from layoutResId; its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Told about the pager's page changes after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrollStateChanged(state);
                    }
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's adapter, after its pages changed.
     */
    public void notifyDataSetChanged() {
        // The old tabs always go, so a null pager or adapter leaves an empty strip.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = createTab();
            // A tab that is itself a TextView takes the title directly. Otherwise the title goes
            // to its child with tabViewTextViewId, and a tab without one gets no title.
            TextView title = tab instanceof TextView ? (TextView) tab : (TextView) tab.findViewById(tabViewTextViewId);
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // Each tab captures its own final position, so a click sets that page.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
        selectTab(viewPager.getCurrentItem());
    }

    private View createTab() {
        // Zero means no custom layout. An inflated tab is used only if it has a TextView for the
        // title; otherwise a TextView with 12 dp padding is made.
        if (tabViewLayoutId != 0) {
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            if (tab instanceof TextView || tab.findViewById(tabViewTextViewId) instanceof TextView) {
                return tab;
            }
        }
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.selected = position;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab by scrolling to its left edge less half the room around it. Example:
            // a 400 px view and a 100 px tab at left 700 give 700 - 150 = 550;
            // HorizontalScrollView clamps values past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        /**
         * Index of the underlined tab; only selectTab sets it.
         */
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so the underline would never be painted
            // without this.
            setWillNotDraw(false);
            indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab != null) {
                // The underline spans the tab's width along the strip's bottom edge, 3 dp high; an
                // index with no tab draws nothing.
                canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
