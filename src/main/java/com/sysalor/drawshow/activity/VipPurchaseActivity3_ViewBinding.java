/*
 * Binds fourteen views of VipPurchaseActivity3 from its inflated layout, of which five (back,
 * restore, both cancel links and start) send clicks to onViewClicked. The constructor assigns the
 * activity's annotated fields and attaches debounced listeners. unbind nulls those fields and
 * detaches the listeners. Together the two bracket the period in which the activity's views may be
 * used.
 */
package com.sysalor.drawshow.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.view.loopreyclerview.AutoPollRecyclerView;

public class VipPurchaseActivity3_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as already cleared.
   */
  private VipPurchaseActivity3 target;

  /**
   * The five clicked views are held here, so unbind can remove their listeners even after the
   * target fields are cleared.
   */
  private View ivBackView;

  private View tvRestoreView;

  private View tvCancelSub1View;

  private View tvCancelSub2View;

  private View tvStartView;

  /**
   * Each required lookup throws if its id is missing from the layout. Field and method names
   * appear in the error to show which binding failed.
   */
  public VipPurchaseActivity3_ViewBinding(final VipPurchaseActivity3 target, View source) {
    this.target = target;

    View view;
    // The debounced listener drops a second tap that arrives before the first has been handled, so
    // one press does not start two actions.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore, "field 'tvRestore' and method 'onViewClicked'");
    target.tvRestore = Utils.castView(view, R.id.tv_restore, "field 'tvRestore'", AppCompatTextView.class);
    tvRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rvPrivilege, "field 'rvPrivilege'", AutoPollRecyclerView.class);
    target.clVipSub = Utils.findRequiredViewAsType(source, R.id.clVipSub, "field 'clVipSub'", ConstraintLayout.class);
    target.clVipCard = Utils.findRequiredViewAsType(source, R.id.clVipCard, "field 'clVipCard'", ConstraintLayout.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.ivVipIcon, "field 'ivVipIcon'", AppCompatImageView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", AppCompatTextView.class);
    target.tv_first_product_title = Utils.findRequiredViewAsType(source, R.id.tv_first_product_title, "field 'tv_first_product_title'", AppCompatTextView.class);
    target.tv_first_product_desc = Utils.findRequiredViewAsType(source, R.id.tv_first_product_desc, "field 'tv_first_product_desc'", AppCompatTextView.class);
    target.tv_start_desc = Utils.findRequiredViewAsType(source, R.id.tv_start_desc, "field 'tv_start_desc'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_sub1, "field 'tv_cancel_sub1' and method 'onViewClicked'");
    target.tv_cancel_sub1 = Utils.castView(view, R.id.tv_cancel_sub1, "field 'tv_cancel_sub1'", AppCompatTextView.class);
    tvCancelSub1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_sub2, "field 'tv_cancel_sub2' and method 'onViewClicked'");
    target.tv_cancel_sub2 = Utils.castView(view, R.id.tv_cancel_sub2, "field 'tv_cancel_sub2'", AppCompatTextView.class);
    tvCancelSub2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onViewClicked'");
    target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", AppCompatTextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cl_first_product = Utils.findRequiredViewAsType(source, R.id.cl_first_product, "field 'cl_first_product'", ConstraintLayout.class);
  }

  /**
   * Calling unbind twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    VipPurchaseActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvRestore = null;
    target.rvPrivilege = null;
    target.clVipSub = null;
    target.clVipCard = null;
    target.ivVipIcon = null;
    target.tvSubTitle = null;
    target.tv_first_product_title = null;
    target.tv_first_product_desc = null;
    target.tv_start_desc = null;
    target.tv_cancel_sub1 = null;
    target.tv_cancel_sub2 = null;
    target.tv_start = null;
    target.cl_first_product = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRestoreView.setOnClickListener(null);
    tvRestoreView = null;
    tvCancelSub1View.setOnClickListener(null);
    tvCancelSub1View = null;
    tvCancelSub2View.setOnClickListener(null);
    tvCancelSub2View = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
