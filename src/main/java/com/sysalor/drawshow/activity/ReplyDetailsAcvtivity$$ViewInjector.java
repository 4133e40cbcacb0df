package com.sysalor.drawshow.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.MyImageView;

public class ReplyDetailsAcvtivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sysalor.drawshow.activity.ReplyDetailsAcvtivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The quoted field name appears
    // in that error.
    view = finder.findRequiredView(source, R.id.lessonTitle, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.rvList, "field 'mRvList'");
    target.mRvList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl, "field 'mSrl'");
    target.mSrl = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.review, "field 'mReview'");
    target.mReview = (TextView) view;
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (MyImageView) view;
    view = finder.findRequiredView(source, R.id.llinput, "field 'mLlinput'");
    target.mLlinput = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pb, "field 'mPb'");
    target.mPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) view;
  }

  /**
   * Clears every bound view reference, and only those the inject method sets.
   */
  public static void reset(com.sysalor.drawshow.activity.ReplyDetailsAcvtivity target) {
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
