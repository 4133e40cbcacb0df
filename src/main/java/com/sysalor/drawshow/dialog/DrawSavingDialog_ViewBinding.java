/*
 * Binds DrawSavingDialog's textView to the required R.id.title TextView. There are no listeners,
 * so unbind only clears the field, and a second unbind throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DrawSavingDialog_ViewBinding implements Unbinder {
  private DrawSavingDialog target;

  public DrawSavingDialog_ViewBinding(DrawSavingDialog target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.title, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    DrawSavingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
