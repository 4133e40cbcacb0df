/*
 * Binds each of the activity's four view fields to the view with the matching id inside the given
 * source view, and clears them again on unbind. Each lookup is required, so a missing view or
 * wrong type fails during binding rather than later.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class SubmitDetailCommentReplyAcvtivity_ViewBinding implements Unbinder {
  private SubmitDetailCommentReplyAcvtivity target;

  public SubmitDetailCommentReplyAcvtivity_ViewBinding(SubmitDetailCommentReplyAcvtivity target,
      View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SubmitDetailCommentReplyAcvtivity target = this.target;
    // Unbinding works once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so a repeat call is detected.
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mPb = null;
  }
}
