/*
 * Binds VipInfoDialog's four display views and its OK view from the root, and makes OK clicks call
 * onViewClicked. unbind nulls all five fields, detaches the OK listener and throws if it is called
 * again.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

public class VipInfoDialog_ViewBinding implements Unbinder {
  private VipInfoDialog target;

  private View okView;

  public VipInfoDialog_ViewBinding(final VipInfoDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has a different type, so a layout
    // mismatch fails as soon as the dialog binds.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NoCrashImageView.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'mLine'", NoCrashImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mOk' and method 'onViewClicked'");
    target.mOk = Utils.castView(view, R.id.tv_ok, "field 'mOk'", TextView.class);
    // The OK view is kept only so unbind can clear its listener.
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VipInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mLine = null;
    target.mTitle = null;
    target.mContent = null;
    target.mOk = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
