/*
 * Connects an AgreementDialog to its layout. tvTitle and mWebView are looked up and type-checked.
 * Both buttons are looked up, stored, and given debouncing click listeners that call the dialog's
 * onClick. agreeView and disagreeView are kept only so unbind can remove those listeners. unbind
 * nulls every bound field and throws IllegalStateException if called a second time.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  private View agreeView;

  private View disagreeView;

  public AgreementDialog_ViewBinding(final AgreementDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class.
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131362804, "field 'tvTitle'", AppCompatTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, 2131362885, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, 2131361942, "field 'btnAgree' and method 'onClick'");
    target.btnAgree = Utils.castView(view, 2131361942, "field 'btnAgree'", AppCompatButton.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131361948, "field 'btnDisAgree' and method 'onClick'");
    target.btnDisAgree = Utils.castView(view, 2131361948, "field 'btnDisAgree'", AppCompatButton.class);
    disagreeView = view;
    // Both buttons share onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AgreementDialog target = this.target;
    // Clearing target first makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mWebView = null;
    target.btnAgree = null;
    target.btnDisAgree = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
  }
}
