/*
 * Binds UserSubmitFragment's recyclerView and swipe_refresh_layout views to its fields when built
 * with the fragment and its root view. unbind clears those fields and drops the target. A missing
 * or mistyped view fails at construction, and a second unbind throws.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

/**
 * Binds the works list and refresh views of UserSubmitFragment.
 */
public class UserSubmitFragment_ViewBinding implements Unbinder {

  private UserSubmitFragment target;

  public UserSubmitFragment_ViewBinding(UserSubmitFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'",
            SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserSubmitFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind hits the null check.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
