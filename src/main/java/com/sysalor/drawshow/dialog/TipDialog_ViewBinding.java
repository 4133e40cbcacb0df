/*
 * Binds TipDialog's title, message, checkbox and "no longer" label. It wires two clickable views
 * to onViewClicked, one found by a numeric id and one by R.id.tv_confirm. The two clickable views
 * are held only here, not as dialog fields, so unbind can remove their listeners. Construct it on
 * the UI thread; calling unbind twice throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", AppCompatTextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    target.tvNoLonger = Utils.findRequiredViewAsType(source, R.id.tv_no_longer, "field 'tvNoLonger'", AppCompatTextView.class);
    // This numeric id must equal the case value in TipDialog.onViewClicked for the dismiss branch
    // to match.
    view = Utils.findRequiredView(source, 2131362746, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.cb = null;
    target.tvNoLonger = null;

    // Removing the listeners drops the anonymous callbacks that refer to the dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
