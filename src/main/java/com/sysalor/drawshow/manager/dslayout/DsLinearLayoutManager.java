/*
 * Keeps a RecyclerView running through inconsistent adapter states by letting the superclass lay
 * out children and, when that throws an index error, logging it and ending the pass there. Both
 * constructors pass their arguments straight through, so orientation and reverse layout behave as
 * in the superclass.
 */
package com.sysalor.drawshow.manager.dslayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives adapter data changed without a matching notify call: the
 * IndexOutOfBoundsException RecyclerView throws then is caught and the layout pass is skipped, and
 * predictive item animations are off.
 */
public class DsLinearLayoutManager extends LinearLayoutManager {

    public DsLinearLayoutManager(Context context) {
        super(context);
    }

    public DsLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // On an exception the children stay as the incomplete pass left them until the next
            // layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Without predictive animations RecyclerView does no pre-layout pass, which is where stale
        // positions would otherwise be looked up.
        return false;
    }
}
