/*
 * Fills MaterialLibraryGroupFragment's grid and refresh fields from the vp_material_group and
 * srl_layout views in source. It fails at once when either view is absent or of another type.
 * unbind clears both fields and the target, and calling it twice throws because the target is gone
 * after the first call.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

/**
 * Binds MaterialLibraryGroupFragment's material grid and its pull-to-refresh layout.
 */
public class MaterialLibraryGroupFragment_ViewBinding implements Unbinder {
  private MaterialLibraryGroupFragment target;

  @UiThread
  public MaterialLibraryGroupFragment_ViewBinding(MaterialLibraryGroupFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vp_material_group, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialLibraryGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind meets the null check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
