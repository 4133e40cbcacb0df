/*
 * Connects a SubmitDetailActivity to its layout. Each id under the source root is looked up, cast
 * to the expected widget type and stored in the activity's field. Ten views get a click listener
 * that forwards to the activity's single onViewClicked, which must tell them apart by the view it
 * receives. Seven of those clickable views also fill an activity field, while the share, collect
 * and review containers only get a listener. Every clickable view is kept in a field here so that
 * unbind can remove its listener after clearing the activity's seventeen view fields; unbind may
 * run only once.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SubmitDetailActivity_ViewBinding implements Unbinder {
  private SubmitDetailActivity target;

  /**
   * Holders for the ten clicked views, used only by unbind to detach their listeners.
   */
  private View backView;

  private View userHeadView;

  private View medalView;

  private View menuView;

  private View followView;

  private View inputReviewView;

  private View fabPariseView;

  private View llShareView;

  private View llCollectView;

  private View llReviewView;

  public SubmitDetailActivity_ViewBinding(final SubmitDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws if the view is not a
    // NoCrashImageView; the description string names both the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.menu_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.menu_back, "field 'mBack'", NoCrashImageView.class);
    backView = view;
    // Each listener is debounced: while one debounced click is being handled, further clicks on
    // any of these views are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead' and method 'onViewClicked'");
    target.mIvUserHead = Utils.castView(view, R.id.iv_user_head, "field 'mIvUserHead'", NoCrashImageView.class);
    userHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name text has no listener, so unbind only nulls its field.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_medal, "field 'mllMedal' and method 'onViewClicked'");
    target.mllMedal = Utils.castView(view, R.id.ll_medal, "field 'mllMedal'", LinearLayout.class);
    medalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'onViewClicked'");
    target.mMenu = Utils.castView(view, R.id.menu, "field 'mMenu'", NoCrashImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'onViewClicked'");
    target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", NoCrashImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.input_review, "field 'mInputReview' and method 'onViewClicked'");
    target.mInputReview = Utils.castView(view, R.id.input_review, "field 'mInputReview'", TextView.class);
    inputReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The count and icon views for share, collect and review get no listener of their own; the
    // layout_share, layout_collect and layout_review views bound below are the ones that report
    // clicks.
    target.mShareCount = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'mShareCount'", TextView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", ImageView.class);
    target.mCollectCount = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'mCollectCount'", TextView.class);
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mCollect'", ImageView.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.tv_review, "field 'tvReview'", TextView.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.review, "field 'mReview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fab_parise, "field 'mFabParise' and method 'onViewClicked'");
    // The layout must hold a FloatingActionButton under this id, otherwise castView throws.
    target.mFabParise = Utils.castView(view, R.id.fab_parise, "field 'mFabParise'", FloatingActionButton.class);
    fabPariseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress bar and input layout are plain lookups with no listener.
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", ConstraintLayout.class);
    // Only the method is named in the description because no activity field holds this view;
    // llShareView is its only reference here.
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'onViewClicked'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_collect, "method 'onViewClicked'");
    llCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_review, "method 'onViewClicked'");
    llReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitDetailActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeat call fails the check above and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mIvUserHead = null;
    target.mUserName = null;
    target.mllMedal = null;
    target.mMenu = null;
    target.mFollow = null;
    target.mRecyclerView = null;
    target.mInputReview = null;
    target.mShareCount = null;
    target.mShare = null;
    target.mCollectCount = null;
    target.mCollect = null;
    target.tvReview = null;
    target.mReview = null;
    target.mFabParise = null;
    target.mPbLoading = null;
    target.mInputLayout = null;

    // The views kept in this binding's own fields let the listeners be removed even though the
    // activity's copies are already null.
    backView.setOnClickListener(null);
    backView = null;
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    medalView.setOnClickListener(null);
    medalView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    followView.setOnClickListener(null);
    followView = null;
    inputReviewView.setOnClickListener(null);
    inputReviewView = null;
    fabPariseView.setOnClickListener(null);
    fabPariseView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llCollectView.setOnClickListener(null);
    llCollectView = null;
    llReviewView.setOnClickListener(null);
    llReviewView = null;
  }
}
