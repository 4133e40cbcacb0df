/*
 * Looks up the four views StatementDialog uses and assigns them to its fields, with no click
 * wiring. unbind nulls those fields and may run only once; a second call finds target cleared and
 * throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class StatementDialog_ViewBinding implements Unbinder {
  private StatementDialog target;

  @UiThread
  public StatementDialog_ViewBinding(StatementDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.mOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mOk'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", AppCompatTextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOk = null;
    target.tvMessage = null;
    target.btnCancel = null;
    target.btnConfirm = null;
  }
}
