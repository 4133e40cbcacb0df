package com.sysalor.drawshow.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.MyImageView;

public class SubmissionDetailsActivity$$ViewInjector {
  /**
   * findRequiredView fails if the id is absent. The quoted text names the field, and where there
   * is one the method, for that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.sysalor.drawshow.activity.SubmissionDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lessonTitle, "field 'mLessonTitle'");
    target.mLessonTitle = (TextView) view;
    // Each view that has a click handler gets its own listener. All of them forward the clicked
    // view, so onViewClicked tells them apart with getId.
    view = finder.findRequiredView(source, R.id.report, "field 'mReport' and method 'onViewClicked'");
    target.mReport = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Here the cast is done directly without the temporary view variable; the result is the same.
    target.mToolBar = (Toolbar) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.lessonPic, "field 'mLessonPic'");
    target.mLessonPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    target.mAuthorIcon = (ImageView) finder.findRequiredView(source, R.id.authorIcon, "field 'mAuthorIcon'");
    view = finder.findRequiredView(source, R.id.authorIconL, "field 'mAuthorIconL'");
    target.mAuthorIconL = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.midUserName, "field 'mMidUserName'");
    target.mMidUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.from, "field 'mFrom'");
    target.mFrom = (TextView) view;
    view = finder.findRequiredView(source, R.id.source, "field 'mSource'");
    target.mSource = (TextView) view;
    view = finder.findRequiredView(source, R.id.uri, "field 'mUri'");
    target.mUri = (TextView) view;
    view = finder.findRequiredView(source, R.id.url, "field 'mUrl' and method 'onViewClicked'");
    target.mUrl = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
    target.mSeparator = view;
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
    target.mShare = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.mShareCount = (TextView) finder.findRequiredView(source, R.id.shareCount, "field 'mShareCount'");
    view = finder.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onViewClicked'");
    target.mPraise = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.mPraiseCount = (TextView) finder.findRequiredView(source, R.id.praiseCount, "field 'mPraiseCount'");
    view = finder.findRequiredView(source, R.id.downloadCoun, "field 'mDownloadCoun'");
    target.mDownloadCoun = (TextView) view;
    view = finder.findRequiredView(source, R.id.midcont, "field 'mMidcont'");
    target.mMidcont = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_review, "field 'mTextReview'");
    target.mTextReview = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_review1, "field 'mTextReview1'");
    target.mTextReview1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.reviewCount1, "field 'mReviewCount1'");
    target.mReviewCount1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.moveBar, "field 'mMoveBar'");
    target.mMoveBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = (AppBarLayout) view;
    view = finder.findRequiredView(source, R.id.rvList, "field 'mRvList'");
    target.mRvList = (RecyclerView) view;
    // A tap on llinput opens the review input window through onViewClicked.
    view = finder.findRequiredView(source, R.id.llinput, "field 'mLlinput' and method 'onViewClicked'");
    target.mLlinput = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.mPb = (ProgressBar) finder.findRequiredView(source, R.id.pb, "field 'mPb'");
    view = finder.findRequiredView(source, R.id.rlall, "field 'mRlall'");
    target.mRlall = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_adplaceholder, "field 'mFlAdplaceholder'");
    target.mFlAdplaceholder = (RelativeLayout) view;
    // mReview and mSend are bound without click handlers. Posting a review is handled by the
    // listener given to ReplyWindow.
    view = finder.findRequiredView(source, R.id.review, "field 'mReview'");
    target.mReview = (TextView) view;
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (MyImageView) view;
  }

  /**
   * Sets every bound field back to null. Click listeners added in inject stay on their views.
   */
  public static void reset(com.sysalor.drawshow.activity.SubmissionDetailsActivity target) {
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
