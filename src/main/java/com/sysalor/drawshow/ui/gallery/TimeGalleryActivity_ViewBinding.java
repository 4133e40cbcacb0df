/*
 * ButterKnife binding for TimeGalleryActivity. The constructor finds the toolbar, grid and
 * new-drawing button in the source view and assigns them to the activity's fields, and the lookup
 * fails if any view is absent or of the wrong type.
 */
package com.sysalor.drawshow.ui.gallery;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.TouchRecyclerView;

public class TimeGalleryActivity_ViewBinding implements Unbinder {
    private TimeGalleryActivity target;

    @UiThread
    public TimeGalleryActivity_ViewBinding(TimeGalleryActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TouchRecyclerView.class);
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.FloatingActionButton, "field 'mFloatingActionButton'", FloatingActionButton.class);
    }

    /**
     * Clears the three fields and the target. A second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        TimeGalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mFloatingActionButton = null;
    }
}
