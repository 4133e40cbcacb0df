/*
 * Wires an AboutDialog to the views of its inflated layout. The constructor looks up each required
 * view by id and stores it in the dialog's fields. It also attaches listeners that forward clicks
 * on the close button and the three icons to onViewClicked, and a long press on the about-us text
 * to onLongClick. The view references kept here exist only so unbind can detach those listeners
 * later. unbind runs once after the constructor and clears the dialog's fields and listeners; a
 * second call throws IllegalStateException.
 */
package com.sysalor.drawshow.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.view.NoBlockedImageView;

public class AboutDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AboutDialog target;

  private View closeView;

  private View aboutUsView;

  private View icon1View;

  private View icon2View;

  private View icon3View;

  public AboutDialog_ViewBinding(final AboutDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description if the id is absent
    // from source, so a layout change fails here at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, 2131362024, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, 2131362024, "field 'mClose'", NoBlockedImageView.class);
    closeView = view;
    // The debouncing listener drops clicks that arrive while another debounced click is still
    // pending, so a fast double tap invokes onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362679, "field 'tvAboutUs' and method 'onLongClick'");
    target.tvAboutUs = Utils.castView(view, 2131362679, "field 'tvAboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The boolean from onLongClick goes back to the framework; true consumes the press so no
        // ordinary click follows it.
        return target.onLongClick();
      }
    });
    // textviewVer and mQQGroup get no listener, so no view reference is kept for them and unbind
    // only nulls the fields.
    target.textviewVer = Utils.findRequiredViewAsType(source, 2131362635, "field 'textviewVer'", TextView.class);
    target.mQQGroup = Utils.findRequiredViewAsType(source, 2131362463, "field 'mQQGroup'", Group.class);
    view = Utils.findRequiredView(source, 2131362183, "field 'icon1' and method 'onViewClicked'");
    target.icon1 = Utils.castView(view, 2131362183, "field 'icon1'", NoBlockedImageView.class);
    icon1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362184, "field 'icon2' and method 'onViewClicked'");
    target.icon2 = Utils.castView(view, 2131362184, "field 'icon2'", NoBlockedImageView.class);
    icon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362185, "field 'icon3' and method 'onViewClicked'");
    target.icon3 = Utils.castView(view, 2131362185, "field 'icon3'", NoBlockedImageView.class);
    icon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.tvAboutUs = null;
    target.textviewVer = null;
    target.mQQGroup = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // released dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    aboutUsView.setOnLongClickListener(null);
    aboutUsView = null;
    icon1View.setOnClickListener(null);
    icon1View = null;
    icon2View.setOnClickListener(null);
    icon2View = null;
    icon3View.setOnClickListener(null);
    icon3View = null;
  }
}
