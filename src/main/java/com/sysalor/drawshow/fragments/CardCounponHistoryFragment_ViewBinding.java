/*
 * ButterKnife binder for CardCounponHistoryFragment. It runs during onCreateView, so the toolbar
 * and swipe-refresh fields are set before the fragment configures them right after binding. unbind
 * clears the three fields.
 */
package com.sysalor.drawshow.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysalor.drawshow.R;

public class CardCounponHistoryFragment_ViewBinding implements Unbinder {

  private CardCounponHistoryFragment target;

  public CardCounponHistoryFragment_ViewBinding(CardCounponHistoryFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, naming the field.
    target.toolbar = Utils
        .findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCardCounpon = Utils
        .findRequiredViewAsType(source, R.id.rv_card_counpon, "field 'rvCardCounpon'",
            RecyclerView.class);
    target.srlRefresh = Utils
        .findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'",
            SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CardCounponHistoryFragment target = this.target;
    // A second unbind throws; the fragment unbinds once per onDestroyView.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first means this binder no longer refers to the fragment.
    this.target = null;

    target.toolbar = null;
    target.rvCardCounpon = null;
    target.srlRefresh = null;
  }
}
