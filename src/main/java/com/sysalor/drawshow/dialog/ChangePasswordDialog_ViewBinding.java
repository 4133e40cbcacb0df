/*
 * Binds a ChangePasswordDialog to its layout. The three password EditTexts are looked up and
 * type-checked. The save and cancel texts are also given debouncing click listeners that call
 * onViewClicked. Only those two views are remembered here, since theirs are the only listeners
 * unbind must remove. unbind runs once and nulls all five fields; a second call throws
 * IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePasswordDialog_ViewBinding implements Unbinder {
  private ChangePasswordDialog target;

  private View saveView;

  private View cancelView;

  public ChangePasswordDialog_ViewBinding(final ChangePasswordDialog target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not an EditText, fails here with the quoted field name in
    // the message.
    target.mOldPassword = Utils.findRequiredViewAsType(source, 2131362088, "field 'mOldPassword'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, 2131362087, "field 'mNewPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, 2131362084, "field 'mConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, 2131362775, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, 2131362775, "field 'mSave'", TextView.class);
    saveView = view;
    // Debouncing drops a fast second tap, so a double tap on save starts changePassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362685, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(view, 2131362685, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
    target.mSave = null;
    target.mCancel = null;

    // Listeners are detached before the references are dropped so no click reaches the released
    // dialog.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
