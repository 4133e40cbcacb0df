/*
 * Binds the views of a VIP purchase screen to fields of its activity, routes clicks on two of them
 * to the activity's onViewClicked, and undoes all of this in unbind. The constructor looks up each
 * view by id under the given root, and ButterKnife's Utils fails if a required view is missing or
 * has the wrong type. The two clickable views are kept in fields so that unbind can detach their
 * listeners. unbind is meant to run once after construction, and a second call throws.
 */
package com.sysalor.drawshow.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.sysalor.drawshow.view.NoCrashImageView;

public class VipPurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, this field doubles as the marker that the
   * bindings are still live.
   */
  private VipPurchaseActivity target;

  /**
   * Held only so that unbind can remove this view's click listener; the activity's own field has
   * already been nulled by then.
   */
  private View vipOpenGiftView;

  private View tvVipSubView;

  public VipPurchaseActivity_ViewBinding(final VipPurchaseActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.vipHead = Utils.findRequiredViewAsType(source, R.id.vip_head, "field 'vipHead'", DecorationHeadView.class);
    target.vipUserInfo = Utils.findRequiredViewAsType(source, R.id.vip_user_info, "field 'vipUserInfo'", LinearLayout.class);
    target.recyclerViewIconList = Utils.findRequiredViewAsType(source, R.id.recycler_view_icon_list, "field 'recyclerViewIconList'", RecyclerView.class);
    target.recyclerViewProductList = Utils.findRequiredViewAsType(source, R.id.recycler_view_product_list, "field 'recyclerViewProductList'", RecyclerView.class);
    target.vipUserName = Utils.findRequiredViewAsType(source, R.id.vip_user_name, "field 'vipUserName'", TextView.class);
    target.vipLeftDays = Utils.findRequiredViewAsType(source, R.id.vip_left_days, "field 'vipLeftDays'", TextView.class);
    target.vipDiver1 = Utils.findRequiredView(source, R.id.vip_diver1, "field 'vipDiver1'");
    target.vipDetail = Utils.findRequiredViewAsType(source, R.id.vip_detail, "field 'vipDetail'", ConstraintLayout.class);
    target.vipDiver2 = Utils.findRequiredView(source, R.id.vip_diver2, "field 'vipDiver2'");
    target.vipEnter = Utils.findRequiredViewAsType(source, R.id.vip_enter, "field 'vipEnter'", NoCrashImageView.class);
    // The description names both the field and the method, so a lookup failure message points at
    // both bindings.
    view = Utils.findRequiredView(source, R.id.vip_open_gift, "field 'vipOpenGift' and method 'onViewClicked'");
    target.vipOpenGift = Utils.castView(view, R.id.vip_open_gift, "field 'vipOpenGift'", TextView.class);
    vipOpenGiftView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views call the same handler, so onViewClicked has to tell them apart
        // through v, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_sub, "field 'tvVipSub' and method 'onViewClicked'");
    target.tvVipSub = Utils.castView(view, R.id.tv_vip_sub, "field 'tvVipSub'", TextView.class);
    tvVipSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.srcollView = Utils.findRequiredViewAsType(source, R.id.sc_vip_productlist, "field 'srcollView'", ScrollView.class);
    target.tvSubDescription = Utils.findRequiredViewAsType(source, R.id.tv_sub_description, "field 'tvSubDescription'", TextView.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VipPurchaseActivity target = this.target;
    // A second unbind reaches this check with a null target and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.vipHead = null;
    target.vipUserInfo = null;
    target.recyclerViewIconList = null;
    target.recyclerViewProductList = null;
    target.vipUserName = null;
    target.vipLeftDays = null;
    target.vipDiver1 = null;
    target.vipDetail = null;
    target.vipDiver2 = null;
    target.vipEnter = null;
    target.vipOpenGift = null;
    target.tvVipSub = null;
    target.srcollView = null;
    target.tvSubDescription = null;
    target.flProgress = null;

    // The anonymous listeners capture the final target, so removing them stops these views from
    // keeping the activity reachable.
    vipOpenGiftView.setOnClickListener(null);
    vipOpenGiftView = null;
    tvVipSubView.setOnClickListener(null);
    tvVipSubView = null;
  }
}
