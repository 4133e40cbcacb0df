/*
 * Binds LoadDialog's title text view from the root view and clears it on unbind; unbinding twice
 * throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoadDialog_ViewBinding implements Unbinder {
  private LoadDialog target;

  public LoadDialog_ViewBinding(LoadDialog target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.title, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
