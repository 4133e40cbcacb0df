/*
 * ButterKnife binder for BaseSearchResultFragment. The constructor looks up the list, the
 * swipe-refresh layout, the loading page and the empty page, and assigns them to the fragment's
 * fields. unbind sets those fields back to null, which the fragment's show methods check for
 * before touching the views.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class BaseSearchResultFragment_ViewBinding implements Unbinder {

  private BaseSearchResultFragment target;

  public BaseSearchResultFragment_ViewBinding(BaseSearchResultFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated layout or the view has another
    // type. The field name is included in the message.
    target.mRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'",
            SwipeRefreshLayout.class);
    target.mLoadingPage = Utils
        .findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'",
            LinearLayout.class);
    target.mEmptyPage = Utils
        .findRequiredViewAsType(source, R.id.empty_page, "field 'mEmptyPage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseSearchResultFragment target = this.target;
    // Calling unbind twice on one binder throws. The fragment creates a new binder on each
    // onCreateView, so each binder is unbound once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The fragment's showContent, showEmpty and showLoading skip their work once these are null.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mLoadingPage = null;
    target.mEmptyPage = null;
  }
}
