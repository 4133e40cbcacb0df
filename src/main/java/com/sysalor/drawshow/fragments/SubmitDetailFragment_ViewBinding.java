package com.sysalor.drawshow.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.sysalor.drawshow.view.NoCrashImageView;

public class SubmitDetailFragment_ViewBinding<T extends SubmitDetailFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here as well so that unbind can still remove their listeners
   * after the fragment's fields are nulled.
   */
  private View llinputView;

  private View backView;

  private View headViewView;

  private View menuView;

  private View followView;

  private View medalView;

  @UiThread
  public SubmitDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.review, "field 'mReview'", TextView.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", NoBlockedImageView.class);
    // The error message names both the field and onClick, so a missing view shows what needed it.
    view = Utils.findRequiredView(source, R.id.llinput, "field 'mLlinput' and method 'onClick'");
    target.mLlinput = Utils.castView(view, R.id.llinput, "field 'mLlinput'", LinearLayout.class);
    llinputView = view;
    // A debouncing listener drops a tap that arrives before the re-enable posted after the
    // previous tap, and this holds across all such listeners, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same onClick with the tapped view as its only argument.
        target.onClick(p0);
      }
    });
    target.mLlall = Utils.findRequiredViewAsType(source, R.id.llall, "field 'mLlall'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", NoCrashImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.headView, "field 'mHeadView' and method 'onClick'");
    target.mHeadView = Utils.castView(view, R.id.headView, "field 'mHeadView'", NoCrashImageView.class);
    headViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mMenu' and method 'onClick'");
    target.mMenu = Utils.castView(view, R.id.iv_menu, "field 'mMenu'", NoCrashImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = Utils.castView(view, R.id.iv_follow, "field 'mFollow'", NoCrashImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loadingPage, "field 'mLoadingPage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_medal, "field 'mMedal' and method 'onClick'");
    target.mMedal = Utils.castView(view, R.id.ll_medal, "field 'mMedal'", LinearLayout.class);
    medalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is a resource array, not a view; it throws if the array is missing and is not cleared
    // in unbind.
    target.copyRightList = source.getResources().getStringArray(R.array.copyright_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mReview = null;
    target.mSend = null;
    target.mLlinput = null;
    target.mLlall = null;
    target.mBack = null;
    target.mHeadView = null;
    target.mUserName = null;
    target.mMenu = null;
    target.mFollow = null;
    target.mPb = null;
    target.mLoadingPage = null;
    target.mMedal = null;

    // Each listener captures the fragment, so detaching it stops the views from keeping the
    // fragment alive after unbind.
    llinputView.setOnClickListener(null);
    llinputView = null;
    backView.setOnClickListener(null);
    backView = null;
    headViewView.setOnClickListener(null);
    headViewView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    followView.setOnClickListener(null);
    followView = null;
    medalView.setOnClickListener(null);
    medalView = null;

    // Marks the binding as cleared; any later unbind throws.
    this.target = null;
  }
}
