/*
 * ButterKnife binding for TimeGalleryNetFragment: the constructor finds R.id.rv in the given view
 * and stores it in the fragment's rv, failing if it is missing or not a TouchRecyclerView. unbind
 * clears the field and throws if called twice.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.TouchRecyclerView;

public class TimeGalleryNetFragment_ViewBinding implements Unbinder {
    private TimeGalleryNetFragment target;

    public TimeGalleryNetFragment_ViewBinding(TimeGalleryNetFragment target, View source) {
        this.target = target;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", TouchRecyclerView.class);
    }

    @Override
    public void unbind() {
        TimeGalleryNetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rv = null;
    }
}
