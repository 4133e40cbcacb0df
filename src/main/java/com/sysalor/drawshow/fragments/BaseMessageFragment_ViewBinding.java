/*
 * ButterKnife binder for BaseMessageFragment. ButterKnife.bind constructs it: the constructor
 * finds the toolbar, list and swipe-refresh views in the inflated layout and stores them in the
 * fragment's fields. unbind clears those fields again.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class BaseMessageFragment_ViewBinding implements Unbinder {

  private BaseMessageFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent from the layout or its view has another type,
   * naming the field in the message.
   */
  public BaseMessageFragment_ViewBinding(BaseMessageFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils
        .findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'",
            SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseMessageFragment target = this.target;
    // A second unbind throws, so each bind must be matched by exactly one unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target first leaves this binder holding no reference to the fragment.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
