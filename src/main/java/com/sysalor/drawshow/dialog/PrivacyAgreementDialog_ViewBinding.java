/*
 * Binds the dialog's title, content and both buttons into its fields and sends clicks on both
 * buttons through debouncing listeners to the single onClick. unbind undoes this by clearing the
 * fields and detaching the listeners, and it may run only once.
 */
package com.sysalor.drawshow.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class PrivacyAgreementDialog_ViewBinding implements Unbinder {
  private PrivacyAgreementDialog target;

  /**
   * The button views are kept so that unbind can detach their click listeners.
   */
  private View viewBtnAgree;

  private View viewBtnDisagree;

  @UiThread
  public PrivacyAgreementDialog_ViewBinding(PrivacyAgreementDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onClick'");
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", AppCompatButton.class);
    viewBtnAgree = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disagree, "field 'btnDisAgree' and method 'onClick'");
    target.btnDisAgree = Utils.castView(view, R.id.btn_disagree, "field 'btnDisAgree'", AppCompatButton.class);
    viewBtnDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyAgreementDialog target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.btnAgree = null;
    target.btnDisAgree = null;

    // Detaching the listeners stops the buttons from keeping references to the dialog.
    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;
    viewBtnDisagree.setOnClickListener(null);
    viewBtnDisagree = null;
  }
}
