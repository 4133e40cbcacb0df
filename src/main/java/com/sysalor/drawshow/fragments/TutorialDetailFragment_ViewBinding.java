/*
 * Binds the tutorial-detail fragment's eight view fields and sends taps on three of them (input
 * row, back, menu) to its onClick through debouncing listeners. It has no head, follow, medal or
 * loading views and no string array. unbind nulls the fields and detaches the listeners.
 */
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

public class TutorialDetailFragment_ViewBinding<T extends TutorialDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener after the fragment's field is nulled.
   */
  private View llinputView;

  private View backView;

  private View menuView;

  @UiThread
  public TutorialDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.review, "field 'mReview'", TextView.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", NoBlockedImageView.class);
    view = Utils.findRequiredView(source, R.id.llinput, "field 'mLlinput' and method 'onClick'");
    target.mLlinput = Utils.castView(view, R.id.llinput, "field 'mLlinput'", LinearLayout.class);
    llinputView = view;
    // Debounced like the other two: a second tap before the re-enable is posted is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's onClick receives the tapped view as its only argument.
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
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mMenu' and method 'onClick'");
    target.mMenu = Utils.castView(view, R.id.iv_menu, "field 'mMenu'", NoCrashImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mPb = null;
    target.mReview = null;
    target.mSend = null;
    target.mLlinput = null;
    target.mLlall = null;
    target.mBack = null;
    target.mMenu = null;

    // Detaching the listeners frees the captured fragment from the views.
    llinputView.setOnClickListener(null);
    llinputView = null;
    backView.setOnClickListener(null);
    backView = null;
    menuView.setOnClickListener(null);
    menuView = null;

    this.target = null;
  }
}
