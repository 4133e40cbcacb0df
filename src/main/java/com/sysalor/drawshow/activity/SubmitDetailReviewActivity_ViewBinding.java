/*
 * Looks up the activity's four views by id, assigns them to its fields, and routes taps on the
 * comment button to its onClick; unbind clears those same fields and the listener.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class SubmitDetailReviewActivity_ViewBinding implements Unbinder {
  private SubmitDetailReviewActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View commentButton;

  public SubmitDetailReviewActivity_ViewBinding(final SubmitDetailReviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_layout, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
    commentButton = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession, so rapid taps do
    // not open the reply screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitDetailReviewActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mPbLoading = null;

    commentButton.setOnClickListener(null);
    commentButton = null;
  }
}
