/*
 * Binds TraceWarnDialog's title, checkbox and OK views, and sends OK clicks to onViewClicked
 * through a debouncing listener. viewOk keeps its own reference so unbind can remove the listener
 * after clearing the dialog's fields. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class TraceWarnDialog_ViewBinding implements Unbinder {
  private TraceWarnDialog target;

  private View viewOk;

  @UiThread
  public TraceWarnDialog_ViewBinding(TraceWarnDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ckeckBox = Utils.findRequiredViewAsType(source, R.id.ckeckBox, "field 'ckeckBox'", AppCompatCheckBox.class);
    // One lookup serves both the tvOk field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewOk = view;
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
    TraceWarnDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ckeckBox = null;
    target.tvOk = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
