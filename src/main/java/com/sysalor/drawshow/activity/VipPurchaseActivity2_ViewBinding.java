/*
 * Binds seven views of VipPurchaseActivity2 from an inflated layout and sends clicks on the two
 * subscription text views to its onViewClicked. The constructor fills the activity's fields, and
 * unbind later clears them. Between the two calls, this binding holds the target activity and the
 * two clicked views.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class VipPurchaseActivity2_ViewBinding implements Unbinder {
  private VipPurchaseActivity2 target;

  /**
   * Clicked views are kept here as well as on the target, so unbind can still detach their
   * listeners after the target's fields are nulled.
   */
  private View tvVipSubView;

  private View tvSubCancelView;

  public VipPurchaseActivity2_ViewBinding(final VipPurchaseActivity2 target, View source) {
    this.target = target;

    View view;
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", Toolbar.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.rvIconList = Utils.findRequiredViewAsType(source, R.id.rv_icon_list, "field 'rvIconList'", RecyclerView.class);
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'rvProductList'", RecyclerView.class);
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // click method. The listener is debounced, so a second tap arriving before the first is
    // handled gets dropped.
    view = Utils.findRequiredView(source, R.id.tv_vip_sub, "field 'tvVipSub' and method 'onViewClicked'");
    target.tvVipSub = Utils.castView(view, R.id.tv_vip_sub, "field 'tvVipSub'", TextView.class);
    tvVipSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_cancel, "field 'tvSubCancel' and method 'onViewClicked'");
    target.tvSubCancel = Utils.castView(view, R.id.tv_sub_cancel, "field 'tvSubCancel'", TextView.class);
    tvSubCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VipPurchaseActivity2 target = this.target;
    // A second unbind throws rather than passing silently; clearing target first is what makes
    // that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
    target.sv = null;
    target.rvIconList = null;
    target.rvProductList = null;
    target.tvVipSub = null;
    target.tvSubCancel = null;
    target.flProgress = null;

    // Removing the listeners stops the views from keeping this binding, and through it the
    // activity, alive after unbind.
    tvVipSubView.setOnClickListener(null);
    tvVipSubView = null;
    tvSubCancelView.setOnClickListener(null);
    tvSubCancelView = null;
  }
}
