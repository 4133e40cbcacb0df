/*
 * Binds a CheckDialog to its layout. Title and message are required TextViews, and OK and cancel
 * are also given debouncing listeners that call the dialog's onClick. okView and cancelView are
 * kept so unbind can detach those listeners. unbind nulls the four fields once and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckDialog_ViewBinding implements Unbinder {
  private CheckDialog target;

  private View okView;

  private View cancelView;

  public CheckDialog_ViewBinding(final CheckDialog target, View source) {
    this.target = target;

    View view;
    // The title uses the R.id.title constant while the rest use numeric ids;
    // findRequiredViewAsType resolves both the same way.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, 2131362741, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, 2131362748, "field 'mOk' and method 'onClick'");
    target.mOk = Utils.castView(view, 2131362748, "field 'mOk'", TextView.class);
    okView = view;
    // OK and cancel share onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362685, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, 2131362685, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mOk = null;
    target.mCancel = null;

    // Listeners are cleared before the references are dropped so the views no longer reach the
    // released dialog.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
