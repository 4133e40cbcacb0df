/*
 * Binds the views of a TutorialDetailActivity to its fields and routes clicks on three of them to
 * the activity's onClick. A lookup fails if a view is missing or has the wrong type. The three
 * clickable views also go into fields of their own, so unbind() can detach their listeners after
 * it nulls the activity's fields. unbind() throws if it is called twice.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.sysalor.drawshow.view.NoCrashImageView;

public class TutorialDetailActivity_ViewBinding implements Unbinder {
  private TutorialDetailActivity target;

  /**
   * Kept only so unbind() can remove the click listener set on the input row.
   */
  private View llinputView;

  private View backView;

  private View menuView;

  public TutorialDetailActivity_ViewBinding(final TutorialDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mReview = Utils.findRequiredViewAsType(source, R.id.review, "field 'mReview'", TextView.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mSend'", NoBlockedImageView.class);
    // Found as a plain View first, so the same view can be cast into mLlinput and also get a
    // listener; the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_input, "field 'mLlinput' and method 'onClick'");
    target.mLlinput = Utils.castView(view, R.id.ll_input, "field 'mLlinput'", LinearLayout.class);
    llinputView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's handling
    // has been released on the main thread, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlall = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlall'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", NoCrashImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenu' and method 'onClick'");
    target.mMenu = Utils.castView(view, R.id.menu, "field 'mMenu'", NoCrashImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TutorialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPb = null;
    target.mReview = null;
    target.mSend = null;
    target.mLlinput = null;
    target.mLlall = null;
    target.mBack = null;
    target.mMenu = null;

    // Clearing the listeners drops the anonymous classes' reference to the activity, which the
    // views would otherwise keep.
    llinputView.setOnClickListener(null);
    llinputView = null;
    backView.setOnClickListener(null);
    backView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
