/*
 * Looks up VipPromptDialog's three views in the root and assigns them to its fields. No click
 * listeners are attached here, because the dialog sets its own. unbind nulls the fields and throws
 * if it is called twice.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.NoCrashImageView;

public class VipPromptDialog_ViewBinding implements Unbinder {
  private VipPromptDialog target;

  public VipPromptDialog_ViewBinding(VipPromptDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type.
    target.vipTipContent = Utils.findRequiredViewAsType(source, R.id.vip_tip_content, "field 'vipTipContent'", TextView.class);
    target.vipOk = Utils.findRequiredViewAsType(source, R.id.vip_ok, "field 'vipOk'", TextView.class);
    target.vipCancel = Utils.findRequiredViewAsType(source, R.id.vip_cancel, "field 'vipCancel'", NoCrashImageView.class);
  }

  @Override
  public void unbind() {
    VipPromptDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipTipContent = null;
    target.vipOk = null;
    target.vipCancel = null;
  }
}
