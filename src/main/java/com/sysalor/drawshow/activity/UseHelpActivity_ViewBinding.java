/*
 * Binds the help screen's toolbar, list and swipe-to-refresh views into UseHelpActivity's fields,
 * and clears them again on unbind. The constructor fills the fields, and unbind must run at most
 * once afterwards.
 */
package com.sysalor.drawshow.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class UseHelpActivity_ViewBinding implements Unbinder {
  private UseHelpActivity target;

  /**
   * Each lookup searches source for the id and casts it to the given type. A missing or mistyped
   * view fails at bind time, and the quoted field name appears in that error.
   */
  public UseHelpActivity_ViewBinding(UseHelpActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UseHelpActivity target = this.target;
    // A second unbind call throws, because target was already set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
