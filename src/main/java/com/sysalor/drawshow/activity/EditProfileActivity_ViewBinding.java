/*
 * Connects EditProfileActivity's annotated fields to views in the inflated layout and routes
 * clicks on the change-password, avatar and log-out views to target.onClick through
 * DebouncingOnClickListener. The constructor does all lookups at once. unbind reverses them: it
 * nulls the fields, removes the three listeners, and throws on a second call.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.DecorationHeadView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View changePasswordView;

  private View headView;

  private View logOutView;

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has the wrong type; the string
    // argument names the field in that error.
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEditText'", EditText.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mEmailTextView'", TextView.class);
    target.mPasswordTextView = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mPasswordTextView'", TextView.class);
    // Views with click handlers are looked up once, cast into the field, stored for unbinding, and
    // given a listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.tv_change_password, "field 'mChangePasswordTextView' and method 'onClick'");
    target.mChangePasswordTextView = Utils.castView(view, R.id.tv_change_password, "field 'mChangePasswordTextView'", TextView.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_view, "field 'mHeadView' and method 'onClick'");
    target.mHeadView = Utils.castView(view, R.id.head_view, "field 'mHeadView'", DecorationHeadView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "field 'mLogOutTextView' and method 'onClick'");
    target.mLogOutTextView = Utils.castView(view, R.id.tv_log_out, "field 'mLogOutTextView'", TextView.class);
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSignatureEditText = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'mSignatureEditText'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEditText = null;
    target.mEmailTextView = null;
    target.mPasswordTextView = null;
    target.mChangePasswordTextView = null;
    target.mHeadView = null;
    target.mLogOutTextView = null;
    target.mSignatureEditText = null;
    target.mToolbar = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    headView.setOnClickListener(null);
    headView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
  }
}
