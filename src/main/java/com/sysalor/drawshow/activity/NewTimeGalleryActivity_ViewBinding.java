/*
 * Fills the gallery activity's four view fields from a root view and clears them again.
 * findRequiredViewAsType throws an IllegalStateException that names the field when an id is
 * missing or the view has the wrong type, so binding fails at once instead of leaving a null
 * field.
 */
package com.sysalor.drawshow.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.PerformDragViewPager;

public class NewTimeGalleryActivity_ViewBinding implements Unbinder {
    private NewTimeGalleryActivity target;

    @UiThread
    public NewTimeGalleryActivity_ViewBinding(NewTimeGalleryActivity target, View source) {
        this.target = target;

        target.tb = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'tb'", Toolbar.class);
        target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", PerformDragViewPager.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.FloatingActionButton, "field 'fab'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewTimeGalleryActivity target = this.target;
        // Only one unbind per binding is allowed: target is set to null before the fields are
        // cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tb = null;
        target.tl = null;
        target.vp = null;
        target.fab = null;
    }
}
