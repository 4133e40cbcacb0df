/*
 * Connects LessonInfoActivity's view fields to the views of an inflated layout and routes six
 * views' clicks to the activity's onViewClicked. The constructor looks up each id under the given
 * root view, casts it to the field's type and stores it straight into the activity's fields, so
 * those fields must not be private. unbind reverses this by nulling the same fields and dropping
 * its reference to the activity, and it can run only once per binding object.
 */
package com.sysalor.drawshow.activity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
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

/**
 * Holds the activity only between construction and unbind; the null it gets afterwards is what
 * lets unbind detect a repeated call.
 */
public class LessonInfoActivity_ViewBinding implements Unbinder {
  private LessonInfoActivity target;

  /**
   * Each id must be in the layout: findRequiredView throws when a view is missing, and the quoted
   * field name goes into that error message.
   */
  public LessonInfoActivity_ViewBinding(final LessonInfoActivity target, View source) {
    this.target = target;

    // Reused for every lookup. The click listeners below capture target, not this variable, so
    // reassigning it does not change which handler they call.
    View view;
    // If an id is missing, findRequiredView throws IllegalStateException partway through, and
    // every field later in this list stays unassigned.
    view = Utils.findRequiredView(source, R.id.lessonTitle, "field 'mLessonTitle'");
    target.mLessonTitle = (TextView) view;
    // Six views (report, url, share, praise, enter, send) send their clicks to onViewClicked.
    // These are the ids listed in its @OnClick annotation, so adding an id there also needs a
    // listener here.
    view = Utils.findRequiredView(source, R.id.report, "field 'mReport' and method 'onViewClicked'");
    // The cast throws ClassCastException if the layout's view under this id is not a MyImageView,
    // so a type change in the XML needs the field type changed too.
    target.mReport = (MyImageView) view;
    // ButterKnife's debouncing listener turns clicks off until the main thread runs its re-enable
    // message, so a fast double tap reaches onViewClicked only once. The flag is shared by all
    // such listeners, so a tap on another of these views in that short window is dropped too.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // p0 is the clicked view, so onViewClicked must tell the six views apart by its id.
          target.onViewClicked(p0);
        }
      });
    view = Utils.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = Utils.findRequiredView(source, R.id.lessonPic, "field 'mLessonPic'");
    target.mLessonPic = (MyImageView) view;
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // No cast: mLine is a plain View, so any view type in the layout fits here, and mSeparator
    // below works the same way.
    target.mLine = view;
    view = Utils.findRequiredView(source, R.id.authorIcon, "field 'mAuthorIcon'");
    target.mAuthorIcon = (ImageView) view;
    view = Utils.findRequiredView(source, R.id.authorIconL, "field 'mAuthorIconL'");
    target.mAuthorIconL = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.midUserName, "field 'mMidUserName'");
    target.mMidUserName = (TextView) view;
    view = Utils.findRequiredView(source, R.id.from, "field 'mFrom'");
    target.mFrom = (TextView) view;
    view = Utils.findRequiredView(source, R.id.source, "field 'mSource'");
    target.mSource = (TextView) view;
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
    target.mShare = (MyImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = Utils.findRequiredView(source, R.id.shareCount, "field 'mShareCount'");
    target.mShareCount = (TextView) view;
    view = Utils.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onViewClicked'");
    target.mPraise = (MyImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = Utils.findRequiredView(source, R.id.praiseCount, "field 'mPraiseCount'");
    target.mPraiseCount = (TextView) view;
    view = Utils.findRequiredView(source, R.id.downloadCoun, "field 'mDownloadCoun'");
    target.mDownloadCoun = (TextView) view;
    view = Utils.findRequiredView(source, R.id.midcont, "field 'mMidcont'");
    target.mMidcont = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.reviewCount1, "field 'mReviewCount1'");
    target.mReviewCount1 = (TextView) view;
    view = Utils.findRequiredView(source, R.id.enter, "field 'mEnter' and method 'onViewClicked'");
    target.mEnter = (MyImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = Utils.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = (AppBarLayout) view;
    view = Utils.findRequiredView(source, R.id.rvList, "field 'mRvList'");
    target.mRvList = (RecyclerView) view;
    view = Utils.findRequiredView(source, R.id.review, "field 'mReview'");
    target.mReview = (EditText) view;
    view = Utils.findRequiredView(source, R.id.send, "field 'mSend' and method 'onViewClicked'");
    // mSend is one of five MyImageView views that share onViewClicked with the mUrl TextView.
    target.mSend = (MyImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = Utils.findRequiredView(source, R.id.nav_view, "field 'mNavView'");
    target.mNavView = (NavigationView) view;
    view = Utils.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = Utils.findRequiredView(source, R.id.uri, "field 'mUri'");
    target.mUri = (TextView) view;
    view = Utils.findRequiredView(source, R.id.pb, "field 'mPb'");
    target.mPb = (ProgressBar) view;
    view = Utils.findRequiredView(source, R.id.moveBar, "field 'mMoveBar'");
    target.mMoveBar = (LinearLayout) view;
    view = Utils.findRequiredView(source, R.id.llinput, "field 'mLlinput'");
    target.mLlinput = (LinearLayout) view;
    view = Utils.findRequiredView(source, R.id.rlall, "field 'mRlall'");
    target.mRlall = (RelativeLayout) view;
    view = Utils.findRequiredView(source, R.id.text_review, "field 'mTextReview'");
    target.mTextReview = (TextView) view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (MyImageView) view;
    view = Utils.findRequiredView(source, R.id.text_review1, "field 'mTextReview1'");
    target.mTextReview1 = (TextView) view;
  }
  /**
   * Sets every bound field to null. No code may touch these views after unbind until a new binding runs
   * again.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first; a second unbind then finds null and
    // throws instead of nulling the fields again.
    LessonInfoActivity target = this.target;
    if (target == null) {
      // Thrown on a second unbind, so teardown must call it at most once per binding.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields lets the views, and through them the old layout, be collected even while
    // the activity object itself is still referenced.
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
    target.mUrl = null;
    target.mSeparator = null;
    target.mShare = null;
    target.mShareCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mDownloadCoun = null;
    target.mMidcont = null;
    target.mReviewCount1 = null;
    target.mEnter = null;
    target.mAppBarLayout = null;
    target.mRvList = null;
    target.mReview = null;
    target.mSend = null;
    target.mNavView = null;
    target.mDrawerLayout = null;
    target.mUri = null;
    target.mPb = null;
    target.mMoveBar = null;
    target.mLlinput = null;
    target.mRlall = null;
    target.mTextReview = null;
    target.mBack = null;
    target.mTextReview1 = null;
  }
}
