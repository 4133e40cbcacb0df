/*
 * Connects the activity's annotated view fields to its layout. The constructor looks up five
 * required views in source by id and casts each one to its field type. unbind clears those fields
 * and the stored target.
 */
package com.sysalor.drawshow.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class ReplyDetailAcvtivity_ViewBinding<T extends ReplyDetailAcvtivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReplyDetailAcvtivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when an id is missing or its view
    // has another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRvList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mRvList = null;
    target.mSwipeRefreshLayout = null;
    target.mPb = null;
    target.mRoot = null;

    this.target = null;
  }
}
