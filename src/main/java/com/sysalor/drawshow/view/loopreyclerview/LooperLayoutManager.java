/*
 * Lays items out in a single horizontal row and scrolls them endlessly while looping is on,
 * fetching position 0 after the last item and the last item before position 0. On each scroll it
 * adds at most one view at the exposed edge, shifts every child, and only then recycles views that
 * have left the screen.
 */
package com.sysalor.drawshow.view.loopreyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

public class LooperLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Always true here; when false, scrolling stops at either end.
     */
    private boolean looping = true;

    /**
     * Returns how far to scroll: dx unchanged, or 0 when there are no children or a non-looping
     * list has reached its end.
     */
    private int fillAndLayout(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx > 0) {
            //正向滚动
            View lastChild = getChildAt(getChildCount() - 1);
            if (lastChild == null) {
                return 0;
            }
            int lastPos = getPosition(lastChild);
            // A view is added only when a gap opens at the right; with width 1080 and the last
            // child ending at 1000, the next item goes from 1000 to 1000 plus its width.
            if (lastChild.getRight() < getWidth()) {
                View scrap = null;
                if (lastPos == getItemCount() - 1) {
                    if (looping) {
                        scrap = recycler.getViewForPosition(0);
                    } else {
                        scrap = null;
                        dx = 0;
                    }
                } else {
                    scrap = recycler.getViewForPosition(lastPos + 1);
                }
                if (scrap == null) {
                    return dx;
                }
                addView(scrap);
                measureChildWithMargins(scrap, 0, 0);
                int width = getDecoratedMeasuredWidth(scrap);
                int height = getDecoratedMeasuredHeight(scrap);
                layoutDecorated(scrap, lastChild.getRight(), 0, lastChild.getRight() + width, height);

            }
        } else {
            //反向滚动
            View firstChild = getChildAt(0);
            if (firstChild == null) {
                return 0;
            }
            int firstPos = getPosition(firstChild);
            // A left edge at or past 0 means nothing is hidden on the left, so the previous item
            // is placed just before the first child.
            if (firstChild.getLeft() >= 0) {
                View scrap = null;
                if (firstPos == 0) {
                    if (looping) {
                        scrap = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        scrap = null;
                        dx = 0;
                    }
                } else {
                    scrap = recycler.getViewForPosition(firstPos - 1);
                }
                if (scrap == null) {
                    return 0;
                }
                // Index 0 keeps child order matching screen order, so getChildAt(0) stays the
                // leftmost view.
                addView(scrap, 0);
                measureChildWithMargins(scrap, 0, 0);
                int width = getDecoratedMeasuredWidth(scrap);
                int height = getDecoratedMeasuredHeight(scrap);
                layoutDecorated(scrap, firstChild.getLeft() - width, 0, firstChild.getLeft(), height);
            }
        }
        return dx;
    }

    private void recycleOffscreenViews(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only views fully off screen are recycled: right edge below 0 when scrolling forward,
        // left edge past the width when scrolling back.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (dx > 0) {
                //正向滚动时，回收左边的
                if (child.getRight() < 0) {
                    Timber.tag("LooperLayoutManager").d("向左滑动删除");
                    removeAndRecycleView(child, recycler);
                }
            } else {
                //反向滚动时，回收右边的
                if (child.getLeft() > getWidth()) {
                    Timber.tag("LooperLayoutManager").d("向右滑动删除");
                    removeAndRecycleView(child, recycler);
                }
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items wrap their width and fill the height.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) {
            return;
        }
        // Pre-layout passes are skipped, so no predictive layout is done.
        if (state.isPreLayout()) {
            return;
        }
        // Layout always restarts at position 0 from the left edge and adds items until one ends
        // past the width: with width 1080 and items 400 wide, three views cover 0 to 1200.
        detachAndScrapAttachedViews(recycler);
        //从左到右添加每个item
        int currentPosition = 0;
        int offset = 0;
        while (currentPosition < getItemCount()) {
            View scrap = recycler.getViewForPosition(currentPosition);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);
            int width = getDecoratedMeasuredWidth(scrap);
            int height = getDecoratedMeasuredHeight(scrap);
            layoutDecorated(scrap, offset, 0, offset + width, height);
            offset += width;
            if (offset > getWidth()) {
                break;
            }
            currentPosition++;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //填充左侧或右侧的item
        int willScroll = fillAndLayout(dx, recycler, state);
        // Returning 0 tells RecyclerView that nothing was scrolled.
        if (willScroll == 0) {
            return 0;
        }
        // Content moves opposite to dx, so a positive dx shifts children left.
        offsetChildrenHorizontal(-willScroll);
        //回收左边或右边看不到的item（注意：一定在offsetChildrenHorizontal后执行）
        recycleOffscreenViews(dx, recycler, state);
        return willScroll;
    }
}
