/*
 * Binds the single pager view of the emoticon host fragment and clears it on unbind, which may run
 * only once per instance.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoHorizontalScrollerViewPager;

public class EmoticonMainFragment_ViewBinding implements Unbinder {
    private EmoticonMainFragment target;

    @UiThread
    public EmoticonMainFragment_ViewBinding(EmoticonMainFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException if viewpager is absent or is not a
        // NoHorizontalScrollerViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoHorizontalScrollerViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmoticonMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
    }
}
