/*
 * Connects an EmailLoginFragment to the views of its inflated layout, and later disconnects it.
 * The constructor looks up each view by resource id inside the source view, casts it to the type
 * the fragment's field expects, and stores it on the fragment. Buttons and text fields also get
 * listeners that forward to the fragment's onClick and onEditorAction methods. Those views are
 * kept in this object's own fields as well, so unbind can detach their listeners after the
 * fragment's fields are cleared. Build one instance per inflated layout on the UI thread, and call
 * unbind on it only once.
 */
package com.sysalor.drawshow.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

/**
 * Butter Knife Unbinder whose only state is the fragment and the views that carry listeners.
 */
public class EmailLoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and a later unbind call uses that null to
   * detect that the bindings were already cleared.
   */
  private EmailLoginFragment target;

  /**
   * These view references exist only so unbind can remove the listeners set on them. unbind nulls
   * the fragment's copies of the same views first, so it cannot reach the listeners through the
   * fragment.
   */
  private View emailLoginButtonView;
  private View emailFieldView;
  private View passwordFieldView;
  private View nicknameFieldView;
  private View signUpConfirmView;
  private View signInTipView;
  private View forgotPasswordView;
  private View verificationCodeFieldView;
  private View sendVerificationCodeView;
  private View newPasswordFieldView;
  private View backView;

  /**
   * Every id looked up here must be present in source. A missing id makes the required-view lookup
   * throw, and the quoted description names the field in the error. A view of the wrong class
   * fails at the cast instead.
   */
  @UiThread
  public EmailLoginFragment_ViewBinding(final EmailLoginFragment target, View source) {
    this.target = target;

    target.mBackGroundImage = Utils.findRequiredViewAsType(source, R.id.image_sign_up, "field 'mBackGroundImage'", ImageView.class);
    target.mForeground = Utils.findRequiredView(source, R.id.foregroud, "field 'mForeground'");
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.image_ks, "field 'logoImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredView(source, R.id.auth_layout_join_ks, "field 'mTitleView'");
    // Reused for each view that also needs a listener. The view is found untyped first, so it can
    // be cast into the fragment's field and also kept as a plain View for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_auth_sign_up_root_email, "field 'mEmailLoginBtn' and method 'onClick'");
    target.mEmailLoginBtn = Utils.castView(view, R.id.fragment_auth_sign_up_root_email, "field 'mEmailLoginBtn'", Button.class);
    emailLoginButtonView = view;
    // The listener is debounced, so a rapid repeat tap is dropped before it reaches the fragment.
    // Six views share target.onClick, and that method can tell them apart only by the clicked view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_inputLayout, "field 'mEmailInputLayout'", TextInputLayout.class);
    // The description mentions both the field and the method, so a lookup failure also names the
    // listener this view was meant to carry.
    view = Utils.findRequiredView(source, R.id.fragment_auth_field_email, "field 'mEmailEditText' and method 'onEditorAction'");
    target.mEmailEditText = Utils.castView(view, R.id.fragment_auth_field_email, "field 'mEmailEditText'", EditText.class);
    emailFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The KeyEvent is discarded, so the fragment sees only the field, cast to EditText, and
        // the action id. The boolean it returns tells the TextView whether the action was
        // consumed. Returning true stops the default handling for that action.
        return target.onEditorAction(Utils.castParam(textView, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_inputLayout, "field 'mPasswordInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_auth_field_password, "field 'mPasswordEditText' and method 'onEditorAction'");
    target.mPasswordEditText = Utils.castView(view, R.id.fragment_auth_field_password, "field 'mPasswordEditText'", EditText.class);
    passwordFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(textView, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    target.mNameInputLayout = Utils.findRequiredViewAsType(source, R.id.nickNameInputLayout, "field 'mNameInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_auth_sign_up_email_field_nickname, "field 'mNameEditText' and method 'onEditorAction'");
    target.mNameEditText = Utils.castView(view, R.id.fragment_auth_sign_up_email_field_nickname, "field 'mNameEditText'", EditText.class);
    nicknameFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(textView, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    target.mLicenseTextView = Utils.findRequiredViewAsType(source, R.id.fragment_auth_sign_up_terms, "field 'mLicenseTextView'", TextView.class);
    // The castView class sets what the fragment's field must be: TextView for this one, but Button
    // for the tv_sign_in view below. Changing a view's class in the layout therefore needs a
    // matching field type.
    view = Utils.findRequiredView(source, R.id.fragment_auth_sign_up_confirm, "field 'mLoginTextView' and method 'onClick'");
    target.mLoginTextView = Utils.castView(view, R.id.fragment_auth_sign_up_confirm, "field 'mLoginTextView'", TextView.class);
    signUpConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'mLoginTipTextView' and method 'onClick'");
    target.mLoginTipTextView = Utils.castView(view, R.id.tv_sign_in, "field 'mLoginTipTextView'", Button.class);
    signInTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without listeners are not kept in this object's fields, because unbind has nothing to
    // detach from them and only nulls the fragment's field.
    target.mLoginTipView = Utils.findRequiredView(source, R.id.fragment_auth_sign_up_layout_login, "field 'mLoginTipView'");
    target.mDividerView = Utils.findRequiredView(source, R.id.auth_layout_or_divider, "field 'mDividerView'");
    view = Utils.findRequiredView(source, R.id.fragment_auth_log_in_forgotten_pwd, "field 'mForgetTextView' and method 'onClick'");
    target.mForgetTextView = Utils.castView(view, R.id.fragment_auth_log_in_forgotten_pwd, "field 'mForgetTextView'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mResetPasswordTextView = Utils.findRequiredViewAsType(source, R.id.reset_password_header, "field 'mResetPasswordTextView'", TextView.class);
    // The fragment receives this container typed as ConstraintLayout, so the layout element with
    // this id must be a ConstraintLayout.
    target.mRlverification = Utils.findRequiredViewAsType(source, R.id.rl_verification, "field 'mRlverification'", ConstraintLayout.class);
    target.mVerificationInputLayout = Utils.findRequiredViewAsType(source, R.id.verificationInputLayout, "field 'mVerificationInputLayout'", TextInputLayout.class);
    // Five text fields share target.onEditorAction. The fragment tells them apart by the EditText
    // passed in.
    view = Utils.findRequiredView(source, R.id.edittext_verification, "field 'mVerificationCodeTextView' and method 'onEditorAction'");
    target.mVerificationCodeTextView = Utils.castView(view, R.id.edittext_verification, "field 'mVerificationCodeTextView'", EditText.class);
    verificationCodeFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(textView, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_get_verification, "field 'mSendVerificationCodeTextView' and method 'onClick'");
    target.mSendVerificationCodeTextView = Utils.castView(view, R.id.textview_get_verification, "field 'mSendVerificationCodeTextView'", TextView.class);
    sendVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mNewPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.newPasswordInputLayout, "field 'mNewPasswordInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edittext_new_password, "field 'mNewPasswordEditText' and method 'onEditorAction'");
    target.mNewPasswordEditText = Utils.castView(view, R.id.edittext_new_password, "field 'mNewPasswordEditText'", EditText.class);
    newPasswordFieldView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(textView, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    // This is the last of six views whose clicks go to target.onClick, and the last of eleven
    // views kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.iv_back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Releases the bindings in two passes. First it nulls every view field on the fragment, so the
   * fragment no longer holds the layout. Then it clears the listeners, each of which captured the
   * fragment, so the views no longer hold the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled. A second call then finds null and
    // throws before touching any view.
    EmailLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulls the same fields, in the same order, that the constructor filled, including views
    // that never had a listener.
    target.mBackGroundImage = null;
    target.mForeground = null;
    target.logoImageView = null;
    target.mTitleView = null;
    target.mEmailLoginBtn = null;
    target.mEmailInputLayout = null;
    target.mEmailEditText = null;
    target.mPasswordInputLayout = null;
    target.mPasswordEditText = null;
    target.mNameInputLayout = null;
    target.mNameEditText = null;
    target.mLicenseTextView = null;
    target.mLoginTextView = null;
    target.mLoginTipTextView = null;
    target.mLoginTipView = null;
    target.mDividerView = null;
    target.mForgetTextView = null;
    target.mResetPasswordTextView = null;
    target.mRlverification = null;
    target.mVerificationInputLayout = null;
    target.mVerificationCodeTextView = null;
    target.mSendVerificationCodeTextView = null;
    target.mNewPasswordInputLayout = null;
    target.mNewPasswordEditText = null;
    target.mBack = null;

    // Each listener is cleared by passing null to the same setter that installed it. The TextView
    // casts mirror the casts used when the editor listeners were attached.
    emailLoginButtonView.setOnClickListener(null);
    emailLoginButtonView = null;
    ((TextView) emailFieldView).setOnEditorActionListener(null);
    emailFieldView = null;
    ((TextView) passwordFieldView).setOnEditorActionListener(null);
    passwordFieldView = null;
    ((TextView) nicknameFieldView).setOnEditorActionListener(null);
    nicknameFieldView = null;
    signUpConfirmView.setOnClickListener(null);
    signUpConfirmView = null;
    signInTipView.setOnClickListener(null);
    signInTipView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    ((TextView) verificationCodeFieldView).setOnEditorActionListener(null);
    verificationCodeFieldView = null;
    sendVerificationCodeView.setOnClickListener(null);
    sendVerificationCodeView = null;
    ((TextView) newPasswordFieldView).setOnEditorActionListener(null);
    newPasswordFieldView = null;
    // Once this final listener is removed and its reference dropped, the unbinder holds nothing;
    // any further unbind call throws at the target check.
    backView.setOnClickListener(null);
    backView = null;
  }
}
