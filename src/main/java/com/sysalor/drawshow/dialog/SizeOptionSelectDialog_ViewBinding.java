/*
 * Wires a SizeOptionSelectDialog to its inflated layout. The constructor looks up seven required
 * views (five option TextViews and two Buttons) and stores each in the dialog's matching field. It
 * sends every click to the dialog's single onViewClicked, which must tell the views apart by id.
 * It keeps its own references to the clicked views so unbind can detach listeners without going
 * through the dialog. Construct it once per inflated view, on the UI thread, and call unbind once;
 * a second call throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class SizeOptionSelectDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the flag that rejects a second unbind.
   */
  private SizeOptionSelectDialog target;

  /**
   * Kept apart from target's fields because unbind clears those first and then removes listeners
   * through these.
   */
  private View viewOption1;

  private View viewOption2;

  private View viewOption3;

  private View viewOption4;

  private View viewOption5;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public SizeOptionSelectDialog_ViewBinding(SizeOptionSelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // id, so a missing option view shows up at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.tv_option1, "field 'tvOption1' and method 'onViewClicked'");
    target.tvOption1 = Utils.castView(view, R.id.tv_option1, "field 'tvOption1'", TextView.class);
    viewOption1 = view;
    // DebouncingOnClickListener guards against repeated rapid taps, so a quick double tap does not
    // reach onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option2, "field 'tvOption2' and method 'onViewClicked'");
    target.tvOption2 = Utils.castView(view, R.id.tv_option2, "field 'tvOption2'", TextView.class);
    viewOption2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option3, "field 'tvOption3' and method 'onViewClicked'");
    target.tvOption3 = Utils.castView(view, R.id.tv_option3, "field 'tvOption3'", TextView.class);
    viewOption3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option4, "field 'tvOption4' and method 'onViewClicked'");
    target.tvOption4 = Utils.castView(view, R.id.tv_option4, "field 'tvOption4'", TextView.class);
    viewOption4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option5, "field 'tvOption5' and method 'onViewClicked'");
    target.tvOption5 = Utils.castView(view, R.id.tv_option5, "field 'tvOption5'", TextView.class);
    viewOption5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_ok and tv_cancel are cast to Button, not TextView, so the layout must hold Buttons or
    // their subclasses at these ids; castView throws otherwise.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be nulled before the dialog's fields are cleared below.
    SizeOptionSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOption1 = null;
    target.tvOption2 = null;
    target.tvOption3 = null;
    target.tvOption4 = null;
    target.tvOption5 = null;
    target.tvOk = null;
    target.tvCancel = null;

    // Removing the listeners lets each view drop its anonymous callback, which holds the dialog
    // through target.
    viewOption1.setOnClickListener(null);
    viewOption1 = null;
    viewOption2.setOnClickListener(null);
    viewOption2 = null;
    viewOption3.setOnClickListener(null);
    viewOption3 = null;
    viewOption4.setOnClickListener(null);
    viewOption4 = null;
    viewOption5.setOnClickListener(null);
    viewOption5 = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
