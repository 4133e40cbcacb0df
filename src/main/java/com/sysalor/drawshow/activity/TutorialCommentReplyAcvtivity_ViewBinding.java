/*
 * Wires the views of a TutorialCommentReplyAcvtivity to its fields from a root view and clears
 * them again. The constructor looks up five views by id. unbind() nulls them and can run only
 * once: a second call finds target null and throws.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class TutorialCommentReplyAcvtivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() runs; after that, null marks the binding as cleared.
   */
  private TutorialCommentReplyAcvtivity target;

  public TutorialCommentReplyAcvtivity_ViewBinding(TutorialCommentReplyAcvtivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TutorialCommentReplyAcvtivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRvList = null;
    target.mSwipeRefreshLayout = null;
    target.mPb = null;
    target.mRoot = null;
  }
}
