/*
 * Assigns MaterialibraryActivity's tab strip, pager, toolbar and progress overlay from the source
 * view, and clears them again on unbind. Each lookup is required, so a missing id or a view of the
 * wrong type fails with the quoted field description. unbind may run only once: it nulls target,
 * and a second call throws IllegalStateException.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.google.android.material.tabs.TabLayout;

public class MaterialibraryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; the null check in unbind relies on this.
     */
    private MaterialibraryActivity target;

    public MaterialibraryActivity_ViewBinding(MaterialibraryActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_material, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_material, "field 'mViewPager'", ViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mToolbar'", Toolbar.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MaterialibraryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated unbind call fails instead of nulling fields twice.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mToolbar = null;
        target.rlProgress = null;
    }
}
