/*
 * Grid layout manager that catches an IndexOutOfBoundsException thrown during layout and logs it
 * instead of crashing. Predictive item animations are turned off as well.
 */
package com.sysalor.drawshow.manager.dslayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives inconsistent adapter data, like DsLinearLayoutManager.
 */
public class DsGridLayoutManager extends GridLayoutManager {

    public DsGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // A layout pass that throws is abandoned after logging, and the next pass tries again.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Turned off so RecyclerView skips the pre-layout pass that predictive animations need.
        return false;
    }
}
