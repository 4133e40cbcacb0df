/*
 * Connects a PhoneNumberLoginFragment to the views of a given root. The constructor finds each
 * required view, casts it to its field's type and stores it on the target. It also routes clicks
 * on the send-code and login views to target.onViewClicked. unbind undoes this by nulling those
 * fields, removing both click listeners and dropping the target, so it can run only once per
 * binding.
 */
package com.sysalor.drawshow.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class PhoneNumberLoginFragment_ViewBinding<T extends PhoneNumberLoginFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131689993;

  private View view2131689995;

  @UiThread
  public PhoneNumberLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type, so a layout mismatch fails here at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tietPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tiet_phone_number, "field 'tietPhoneNumber'", EditText.class);
    target.tilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.til_phone_number, "field 'tilPhoneNumber'", TextInputLayout.class);
    target.tietVerificationCode = Utils.findRequiredViewAsType(source, R.id.tiet_verification_code, "field 'tietVerificationCode'", EditText.class);
    target.tilVerificationCode = Utils.findRequiredViewAsType(source, R.id.til_verification_code, "field 'tilVerificationCode'", TextInputLayout.class);
    view2131689993 = Utils.findRequiredView(source, R.id.tv_time_count_down, "field 'tvTimeCountDown' and method 'onViewClicked'");
    target.tvTimeCountDown = Utils.castView(view2131689993, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap does not send two requests.
    view2131689993.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view2131689995 = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view2131689995, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131689995.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target has been cleared, fails with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tietPhoneNumber = null;
    target.tilPhoneNumber = null;
    target.tietVerificationCode = null;
    target.tilVerificationCode = null;
    target.tvTimeCountDown = null;
    target.tvLogin = null;

    view2131689993.setOnClickListener(null);
    view2131689993 = null;
    view2131689995.setOnClickListener(null);
    view2131689995 = null;

    this.target = null;
  }
}
