package com.sysalor.drawshow.activity;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.MyImageView;

public class SubmissionDetailsActivity_ViewBinding implements Unbinder {
  private SubmissionDetailsActivity target;

  /**
   * findRequiredView fails if the id is absent. The quoted text names the field, and where there
   * is one the method, for that error.
   */
  public SubmissionDetailsActivity_ViewBinding(final SubmissionDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lessonTitle, "field 'mLessonTitle'");
    target.mLessonTitle = (TextView) view;
    // Each view that has a click handler gets its own listener. All of them forward the clicked
    // view, so onViewClicked tells them apart with getId.
    view = Utils.findRequiredView(source, R.id.report, "field 'mReport' and method 'onViewClicked'");
    target.mReport = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Here the cast is done directly without the temporary view variable; the result is the same.
    target.mToolBar = (Toolbar) Utils.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    view = Utils.findRequiredView(source, R.id.lessonPic, "field 'mLessonPic'");
    target.mLessonPic = (ImageView) view;
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    target.mAuthorIcon = (ImageView) Utils.findRequiredView(source, R.id.authorIcon, "field 'mAuthorIcon'");
    view = Utils.findRequiredView(source, R.id.authorIconL, "field 'mAuthorIconL'");
    target.mAuthorIconL = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.midUserName, "field 'mMidUserName'");
    target.mMidUserName = (TextView) view;
    view = Utils.findRequiredView(source, R.id.from, "field 'mFrom'");
    target.mFrom = (TextView) view;
    view = Utils.findRequiredView(source, R.id.source, "field 'mSource'");
    target.mSource = (TextView) view;
    view = Utils.findRequiredView(source, R.id.uri, "field 'mUri'");
    target.mUri = (TextView) view;
    view = Utils.findRequiredView(source, R.id.url, "field 'mUrl' and method 'onViewClicked'");
    target.mUrl = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = Utils.findRequiredView(source, R.id.separator, "field 'mSeparator'");
    target.mSeparator = view;
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
    target.mShare = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.mShareCount = (TextView) Utils.findRequiredView(source, R.id.shareCount, "field 'mShareCount'");
    view = Utils.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onViewClicked'");
    target.mPraise = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.mPraiseCount = (TextView) Utils.findRequiredView(source, R.id.praiseCount, "field 'mPraiseCount'");
    view = Utils.findRequiredView(source, R.id.downloadCoun, "field 'mDownloadCoun'");
    target.mDownloadCoun = (TextView) view;
    view = Utils.findRequiredView(source, R.id.midcont, "field 'mMidcont'");
    target.mMidcont = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = Utils.findRequiredView(source, R.id.text_review, "field 'mTextReview'");
    target.mTextReview = (TextView) view;
    view = Utils.findRequiredView(source, R.id.text_review1, "field 'mTextReview1'");
    target.mTextReview1 = (TextView) view;
    view = Utils.findRequiredView(source, R.id.reviewCount1, "field 'mReviewCount1'");
    target.mReviewCount1 = (TextView) view;
    view = Utils.findRequiredView(source, R.id.moveBar, "field 'mMoveBar'");
    target.mMoveBar = (LinearLayout) view;
    view = Utils.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = (AppBarLayout) view;
    view = Utils.findRequiredView(source, R.id.rvList, "field 'mRvList'");
    target.mRvList = (RecyclerView) view;
    // A tap on llinput opens the review input window through onViewClicked.
    view = Utils.findRequiredView(source, R.id.llinput, "field 'mLlinput' and method 'onViewClicked'");
    target.mLlinput = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.mPb = (ProgressBar) Utils.findRequiredView(source, R.id.pb, "field 'mPb'");
    view = Utils.findRequiredView(source, R.id.rlall, "field 'mRlall'");
    target.mRlall = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.fl_adplaceholder, "field 'mFlAdplaceholder'");
    target.mFlAdplaceholder = (RelativeLayout) view;
    // mReview and mSend are bound without click handlers. Posting a review is handled by the
    // listener given to ReplyWindow.
    view = Utils.findRequiredView(source, R.id.review, "field 'mReview'");
    target.mReview = (TextView) view;
    view = Utils.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (MyImageView) view;
  }

  /**
   * Sets every bound field back to null. Click listeners added in the constructor stay on their views.
   */
  @Override
  public void unbind() {
    SubmissionDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLessonTitle = null;
    target.mReport = null;
    target.mToolBar = null;
    target.mLessonPic = null;
    target.mCover = null;
    target.mLine = null;
    target.mAuthorIcon = null;
    target.mAuthorIconL = null;
    target.mMidUserName = null;
    target.mFrom = null;
    target.mSource = null;
    target.mUri = null;
    target.mUrl = null;
    target.mSeparator = null;
    target.mShare = null;
    target.mShareCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mDownloadCoun = null;
    target.mMidcont = null;
    target.mBack = null;
    target.mTextReview = null;
    target.mTextReview1 = null;
    target.mReviewCount1 = null;
    target.mMoveBar = null;
    target.mAppBarLayout = null;
    target.mRvList = null;
    target.mLlinput = null;
    target.mPb = null;
    target.mRlall = null;
    target.mFlAdplaceholder = null;
    target.mReview = null;
    target.mSend = null;
  }
}
