/*
 * Binds a CanvasInvalidPromptDialog to its layout. The prompt text and the OK text are both
 * required views, stored in the dialog's fields and given debouncing listeners that call
 * onViewClicked, which tells them apart by id. unbind undoes this once, removing the listeners and
 * nulling the fields; calling it again throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CanvasInvalidPromptDialog_ViewBinding implements Unbinder {
  private CanvasInvalidPromptDialog target;

  private View promptView;

  private View okView;

  public CanvasInvalidPromptDialog_ViewBinding(final CanvasInvalidPromptDialog target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the id is missing or the view is
    // not a TextView.
    view = Utils.findRequiredView(source, 2131362759, "field 'tvPrompt' and method 'onViewClicked'");
    target.tvPrompt = Utils.castView(view, 2131362759, "field 'tvPrompt'", TextView.class);
    promptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362748, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, 2131362748, "field 'tvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CanvasInvalidPromptDialog target = this.target;
    // target is null only after a previous unbind, so this guards against a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrompt = null;
    target.tvOk = null;

    // Removing the listeners keeps a later click on a still-attached view from calling into the
    // released dialog.
    promptView.setOnClickListener(null);
    promptView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
