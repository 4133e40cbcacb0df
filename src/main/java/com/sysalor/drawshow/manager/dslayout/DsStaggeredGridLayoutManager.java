/*
 * Wraps RecyclerView's stock staggered grid so that a layout pass over adapter data that no longer
 * matches its positions is logged and skipped instead of crashing, and it never asks for
 * predictive animations.
 */
package com.sysalor.drawshow.manager.dslayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that survives inconsistent adapter data, like DsLinearLayoutManager.
 */
public class DsStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public DsStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * An IndexOutOfBoundsException here stops the current layout pass and prints its stack trace;
     * the next layout request tries again from scratch.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false means RecyclerView runs no predictive pre-layout pass, so there is one fewer
     * pass over possibly stale positions.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
