/*
 * Generated ButterKnife binder for the fragment: it fills the toolbar, list and refresh-layout
 * fields from the inflated view, and unbind sets them back to null.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class CardCounponNowFragmrnt_ViewBinding implements Unbinder {
  private CardCounponNowFragmrnt target;

  public CardCounponNowFragmrnt_ViewBinding(CardCounponNowFragmrnt target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCardCounpon = Utils.findRequiredViewAsType(source, R.id.rv_card_counpon, "field 'rvCardCounpon'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  /**
   * Works once only: the target reference is cleared first, so a second call finds null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    CardCounponNowFragmrnt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvCardCounpon = null;
    target.srlRefresh = null;
  }
}
