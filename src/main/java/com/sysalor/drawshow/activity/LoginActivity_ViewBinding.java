/*
 * Connects a LoginActivity to its login screen: the constructor looks up each widget by id under a
 * root view, stores it in the activity's fields, and routes button clicks to the activity's
 * onClick and keyboard editor actions on the edit texts to its onEditorAction. Views that get a
 * listener are also kept in this object's own fields, because unbind first nulls the activity's
 * fields and still needs those views afterwards to remove the listeners. The listeners capture the
 * activity, so unbind must run to stop the views holding it, and calling unbind twice throws.
 */
package com.sysalor.drawshow.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private LoginActivity target;

  /**
   * These view fields hold only widgets that received a listener, so unbind can detach it after
   * the activity's own fields are nulled.
   */
  private View viewBtnLoginFacebook;

  private View viewBtnLoginGoogle;

  private View viewEmailLoginBtn;

  private View viewEmailEditText;

  private View viewPasswordEditText;

  private View viewNameEditText;

  private View viewLicenseTextView;

  private View viewLoginTextView;

  private View viewLoginTipTextView;

  private View viewForgetTextView;

  private View viewVerificationCodeTextView;

  private View viewSendVerificationCodeTextView;

  private View viewNewPasswordEditText;

  private View viewBtnLoginQQ;

  private View viewBtnLoginWeXin;

  /**
   * target is final because the anonymous listeners below capture it and call back into the
   * activity.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each widget that needs both a field and a listener: it is found once as a plain
    // View, cast for the field, then kept for unbinding.
    View view;
    // The toolbar needs no listener, so it is found and cast in one call and not kept in this
    // object.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView throws IllegalStateException quoting this description if the id is missing;
    // castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btnLoginFacebook, "field 'btnLoginFacebook' and method 'onClick'");
    target.btnLoginFacebook = Utils.castView(view, R.id.btnLoginFacebook, "field 'btnLoginFacebook'", ImageView.class);
    viewBtnLoginFacebook = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one it has just
    // handled, so a double tap reaches onClick once; doClick passes the clicked view so onClick
    // can tell the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as the Facebook button; every click listener in this class forwards to the
    // single target.onClick.
    view = Utils.findRequiredView(source, R.id.btnLoginGoogle, "field 'btnLoginGoogle' and method 'onClick'");
    target.btnLoginGoogle = Utils.castView(view, R.id.btnLoginGoogle, "field 'btnLoginGoogle'", ImageView.class);
    viewBtnLoginGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackgroundImage'", ImageView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoImageView'", ImageView.class);
    // mTitleView is stored as a plain View with no type check, so any widget with this id is
    // accepted.
    target.mTitleView = Utils.findRequiredView(source, R.id.title, "field 'mTitleView'");
    view = Utils.findRequiredView(source, R.id.btn_email_login, "field 'mEmailLoginBtn' and method 'onClick'");
    target.mEmailLoginBtn = Utils.castView(view, R.id.btn_email_login, "field 'mEmailLoginBtn'", Button.class);
    viewEmailLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmailInputLayout'", TextInputLayout.class);
    // setOnEditorActionListener needs a TextView, so the found View is cast to TextView for the
    // listener, while the field gets an EditText cast.
    view = Utils.findRequiredView(source, R.id.et_email, "field 'mEmailEditText' and method 'onEditorAction'");
    target.mEmailEditText = Utils.castView(view, R.id.et_email, "field 'mEmailEditText'", EditText.class);
    viewEmailEditText = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // castParam turns the TextView argument into an EditText and throws IllegalStateException
        // if it is not one; the KeyEvent is dropped, and the activity's boolean result is returned
        // as whether the action was consumed.
        return target.onEditorAction(Utils.castParam(v, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    // The password, name, verification code and new password fields repeat the email pattern, each
    // sending its editor actions to the same onEditorAction, which can tell them apart by the
    // EditText it receives.
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPasswordInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'mPasswordEditText' and method 'onEditorAction'");
    target.mPasswordEditText = Utils.castView(view, R.id.et_password, "field 'mPasswordEditText'", EditText.class);
    viewPasswordEditText = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(v, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    target.mNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mNameInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mNameEditText' and method 'onEditorAction'");
    target.mNameEditText = Utils.castView(view, R.id.et_name, "field 'mNameEditText'", EditText.class);
    viewNameEditText = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(v, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_licence, "field 'mLicenseTextView' and method 'onClick'");
    target.mLicenseTextView = Utils.castView(view, R.id.tv_licence, "field 'mLicenseTextView'", TextView.class);
    viewLicenseTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signin, "field 'mLoginTextView' and method 'onClick'");
    target.mLoginTextView = Utils.castView(view, R.id.btn_signin, "field 'mLoginTextView'", TextView.class);
    viewLoginTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tip, "field 'mLoginTipTextView' and method 'onClick'");
    // mLoginTipTextView is cast to Button, not TextView, so the view with id login_tip must be a
    // Button or binding fails.
    target.mLoginTipTextView = Utils.castView(view, R.id.login_tip, "field 'mLoginTipTextView'", Button.class);
    viewLoginTipTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mLoginTipView and mDividerView are plain Views with no listener, so they are not kept for
    // unbinding.
    target.mLoginTipView = Utils.findRequiredView(source, R.id.login_tip_view, "field 'mLoginTipView'");
    target.mDividerView = Utils.findRequiredView(source, R.id.divider, "field 'mDividerView'");
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'mForgetTextView' and method 'onClick'");
    target.mForgetTextView = Utils.castView(view, R.id.tv_forget, "field 'mForgetTextView'", TextView.class);
    viewForgetTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so unbind releases them only by
    // nulling the activity field.
    target.mResetPasswordTextView = Utils.findRequiredViewAsType(source, R.id.tv_resetpassword, "field 'mResetPasswordTextView'", TextView.class);
    target.mRlverification = Utils.findRequiredViewAsType(source, R.id.rl_verification, "field 'mRlverification'", ConstraintLayout.class);
    target.mVerificationInputLayout = Utils.findRequiredViewAsType(source, R.id.input_vcode, "field 'mVerificationInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_vcode, "field 'mVerificationCodeTextView' and method 'onEditorAction'");
    target.mVerificationCodeTextView = Utils.castView(view, R.id.et_vcode, "field 'mVerificationCodeTextView'", EditText.class);
    viewVerificationCodeTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(v, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    // tv_send_vcode is a click target, while et_vcode above is an editor-action target, so sending
    // the code and entering it reach different activity methods.
    view = Utils.findRequiredView(source, R.id.tv_send_vcode, "field 'mSendVerificationCodeTextView' and method 'onClick'");
    target.mSendVerificationCodeTextView = Utils.castView(view, R.id.tv_send_vcode, "field 'mSendVerificationCodeTextView'", TextView.class);
    viewSendVerificationCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNewPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.input_password_new, "field 'mNewPasswordInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_password_new, "field 'mNewPasswordEditText' and method 'onEditorAction'");
    target.mNewPasswordEditText = Utils.castView(view, R.id.et_password_new, "field 'mNewPasswordEditText'", EditText.class);
    viewNewPasswordEditText = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(Utils.castParam(v, "onEditorAction", 0, "onEditorAction", 0, EditText.class), actionId);
      }
    });
    // mProgress is typed only as View. The two buttons after it are cast to NoCrashImageView, so
    // plain ImageViews under those ids would fail the cast.
    target.mProgress = Utils.findRequiredView(source, R.id.fl_progress, "field 'mProgress'");
    view = Utils.findRequiredView(source, R.id.btnLoginQQ, "field 'btnLoginQQ' and method 'onClick'");
    target.btnLoginQQ = Utils.castView(view, R.id.btnLoginQQ, "field 'btnLoginQQ'", NoCrashImageView.class);
    viewBtnLoginQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginWeXin, "field 'btnLoginWeXin' and method 'onClick'");
    target.btnLoginWeXin = Utils.castView(view, R.id.btnLoginWeXin, "field 'btnLoginWeXin'", NoCrashImageView.class);
    viewBtnLoginWeXin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets this.target be nulled before the fields are cleared, so a
    // second unbind fails the null check and throws, rather than calling setOnClickListener on
    // view fields that are already null.
    LoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The activity's fields are nulled first; this works because the listener views are still
    // reachable through this object's own fields.
    target.mToolbar = null;
    target.btnLoginFacebook = null;
    target.btnLoginGoogle = null;
    target.mBackgroundImage = null;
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
    target.mProgress = null;
    target.btnLoginQQ = null;
    target.btnLoginWeXin = null;

    // Removing each listener detaches the anonymous listener, and the activity it captured, from
    // the view; the view field is then nulled so this binding holds no views either. The edit
    // texts had editor-action listeners rather than click listeners, so they are cleared through a
    // TextView cast.
    viewBtnLoginFacebook.setOnClickListener(null);
    viewBtnLoginFacebook = null;
    viewBtnLoginGoogle.setOnClickListener(null);
    viewBtnLoginGoogle = null;
    viewEmailLoginBtn.setOnClickListener(null);
    viewEmailLoginBtn = null;
    ((TextView) viewEmailEditText).setOnEditorActionListener(null);
    viewEmailEditText = null;
    ((TextView) viewPasswordEditText).setOnEditorActionListener(null);
    viewPasswordEditText = null;
    ((TextView) viewNameEditText).setOnEditorActionListener(null);
    viewNameEditText = null;
    viewLicenseTextView.setOnClickListener(null);
    viewLicenseTextView = null;
    viewLoginTextView.setOnClickListener(null);
    viewLoginTextView = null;
    viewLoginTipTextView.setOnClickListener(null);
    viewLoginTipTextView = null;
    viewForgetTextView.setOnClickListener(null);
    viewForgetTextView = null;
    ((TextView) viewVerificationCodeTextView).setOnEditorActionListener(null);
    viewVerificationCodeTextView = null;
    viewSendVerificationCodeTextView.setOnClickListener(null);
    viewSendVerificationCodeTextView = null;
    ((TextView) viewNewPasswordEditText).setOnEditorActionListener(null);
    viewNewPasswordEditText = null;
    viewBtnLoginQQ.setOnClickListener(null);
    viewBtnLoginQQ = null;
    viewBtnLoginWeXin.setOnClickListener(null);
    viewBtnLoginWeXin = null;
  }
}
