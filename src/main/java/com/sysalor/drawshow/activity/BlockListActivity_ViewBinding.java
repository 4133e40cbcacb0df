/*
 * Binds a BlockListActivity's RecyclerView, SwipeRefreshLayout and toolbar to views looked up by
 * id under the given root, and nulls those three fields on unbind so the activity no longer
 * references them.
 */
package com.sysalor.drawshow.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class BlockListActivity_ViewBinding implements Unbinder {
  private BlockListActivity target;

  public BlockListActivity_ViewBinding(BlockListActivity target, View source) {
    this.target = target;

    // Lookups run in field order. The first id missing from source, or a view that cannot be cast,
    // throws IllegalStateException and leaves the later fields unset.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BlockListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
  }
}
