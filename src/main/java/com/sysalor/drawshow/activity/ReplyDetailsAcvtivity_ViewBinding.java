package com.sysalor.drawshow.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.MyImageView;

public class ReplyDetailsAcvtivity_ViewBinding implements Unbinder {
  private ReplyDetailsAcvtivity target;

  public ReplyDetailsAcvtivity_ViewBinding(final ReplyDetailsAcvtivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout. The quoted field name appears
    // in that error.
    view = Utils.findRequiredView(source, R.id.lessonTitle, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = Utils.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = Utils.findRequiredView(source, R.id.rvList, "field 'mRvList'");
    target.mRvList = (RecyclerView) view;
    view = Utils.findRequiredView(source, R.id.srl, "field 'mSrl'");
    target.mSrl = (SwipeRefreshLayout) view;
    view = Utils.findRequiredView(source, R.id.review, "field 'mReview'");
    target.mReview = (TextView) view;
    view = Utils.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (MyImageView) view;
    view = Utils.findRequiredView(source, R.id.llinput, "field 'mLlinput'");
    target.mLlinput = (LinearLayout) view;
    view = Utils.findRequiredView(source, R.id.pb, "field 'mPb'");
    target.mPb = (ProgressBar) view;
    view = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) view;
  }

  /**
   * Clears every bound view reference, and only those the constructor sets.
   */
  @Override
  public void unbind() {
    ReplyDetailsAcvtivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitle = null;
    target.mToolBar = null;
    target.mRvList = null;
    target.mSrl = null;
    target.mReview = null;
    target.mSend = null;
    target.mLlinput = null;
    target.mPb = null;
    target.mRoot = null;
  }
}
