/*
 * Binds the ad image and the skip label of a SplashAdFragment from its root view, and routes
 * clicks on both to onViewClicked through debouncing listeners. unbind reverses this by clearing
 * the fragment's fields and the listeners, and it can run only once.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class SplashAdFragment_ViewBinding implements Unbinder {
  private SplashAdFragment target;

  private View adImageView;
  private View skipView;

  public SplashAdFragment_ViewBinding(final SplashAdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, using the given description, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_splash_ad, "field 'adImage' and method 'onViewClicked'");
    target.adImage = Utils.castView(view, R.id.iv_splash_ad, "field 'adImage'", AppCompatImageView.class);
    adImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip_ad, "field 'mSkip' and method 'onViewClicked'");
    target.mSkip = Utils.castView(view, R.id.tv_skip_ad, "field 'mSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SplashAdFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImage = null;
    target.mSkip = null;

    // The listeners are removed so the views no longer reach the fragment through them.
    adImageView.setOnClickListener(null);
    adImageView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
