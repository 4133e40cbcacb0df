/*
 * Binds the purchase screen's toolbar, scroll view, two lists, subscribe text and progress overlay
 * to the activity's fields, and routes subscribe-text clicks to onViewClicked. unbind clears all
 * of them again.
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

public class VipPurchaseActivity_New_ViewBinding implements Unbinder {
  private VipPurchaseActivity_New target;

  private View tvVipSubView;

  public VipPurchaseActivity_New_ViewBinding(final VipPurchaseActivity_New target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", Toolbar.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.rvIconList = Utils.findRequiredViewAsType(source, R.id.rv_icon_list, "field 'rvIconList'", RecyclerView.class);
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'rvProductList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_sub, "field 'tvVipSub' and method 'onViewClicked'");
    target.tvVipSub = Utils.castView(view, R.id.tv_vip_sub, "field 'tvVipSub'", TextView.class);
    tvVipSubView = view;
    // The debouncing listener ignores clicks that follow too soon after one already handled, so a
    // double tap does not start two subscriptions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VipPurchaseActivity_New target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
    target.sv = null;
    target.rvIconList = null;
    target.rvProductList = null;
    target.tvVipSub = null;
    target.flProgress = null;

    // Removing the listener releases the last reference from the view to the activity.
    tvVipSubView.setOnClickListener(null);
    tvVipSubView = null;
  }
}
