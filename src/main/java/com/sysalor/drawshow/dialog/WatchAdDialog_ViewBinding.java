/*
 * Binds WatchAdDialog's five view fields and attaches click listeners to three views, each of
 * which calls onViewClicked with the clicked view. unbind nulls the fields, removes the three
 * listeners and throws if it is called twice.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class WatchAdDialog_ViewBinding implements Unbinder {
  private WatchAdDialog target;

  private View unlockView;
  private View vipView;
  private View cancelView;

  public WatchAdDialog_ViewBinding(final WatchAdDialog target, View source) {
    this.target = target;

    // Required lookups throw when an id is missing or the view type differs, so the layout must
    // contain every one of these ids.
    target.ivUnlock = Utils.findRequiredViewAsType(source, R.id.iv_unlock, "field 'ivUnlock'", AppCompatImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'tvUnlock' and method 'onViewClicked'");
    target.tvUnlock = Utils.castView(view, R.id.tv_unlock, "field 'tvUnlock'", AppCompatTextView.class);
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbUnlock = Utils.findRequiredViewAsType(source, R.id.pb_unlock, "field 'pbUnlock'", ProgressBar.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onViewClicked'");
    target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", AppCompatTextView.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel view has a click listener but no field in the dialog, so its view is kept only
    // here.
    view = Utils.findRequiredView(source, R.id.tv_download_cancel, "method 'onViewClicked'");
    cancelView = view;
    // Debouncing drops rapid repeat clicks, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WatchAdDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUnlock = null;
    target.tvUnlock = null;
    target.pbUnlock = null;
    target.ivVip = null;
    target.tvVip = null;

    // The listeners are removed through the views kept here because the dialog's own fields are
    // already null at this point.
    unlockView.setOnClickListener(null);
    unlockView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
