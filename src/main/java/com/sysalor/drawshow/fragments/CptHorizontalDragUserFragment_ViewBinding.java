/*
 * The constructor finds the ll and recycler_view views in source and writes them into the target
 * fragment's fields. unbind later nulls those fields and forgets the target. One binding serves
 * one view lifetime, and a second unbind throws.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

/**
 * Binds CptHorizontalDragUserFragment's two views, as ButterKnife's generated bindings do.
 */
public class CptHorizontalDragUserFragment_ViewBinding implements Unbinder {
    private CptHorizontalDragUserFragment target;

    @UiThread
    public CptHorizontalDragUserFragment_ViewBinding(CptHorizontalDragUserFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, naming the field in its message.
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLinearLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CptHorizontalDragUserFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mLinearLayout = null;
        target.mRecyclerView = null;
    }
}
