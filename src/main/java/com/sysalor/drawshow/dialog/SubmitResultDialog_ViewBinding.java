/*
 * Binds SubmitResultDialog's image, text and back views, and sends clicks on the back view to its
 * onClick, which dismisses. viewBack is kept apart from target.back so unbind can detach the
 * listener after the dialog's fields are nulled. A second unbind throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class SubmitResultDialog_ViewBinding implements Unbinder {
  private SubmitResultDialog target;

  private View viewBack;

  @UiThread
  public SubmitResultDialog_ViewBinding(SubmitResultDialog target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    View view;
    // The back view is looked up once, then cast to ImageView and reused for the listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.back = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
