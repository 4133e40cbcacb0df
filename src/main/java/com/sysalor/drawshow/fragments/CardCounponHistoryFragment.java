/*
 * Shows card coupons in a pull-to-refresh list under a toolbar whose navigation button goes back.
 * onViewCreated builds the list and adapter and starts the first load. A swipe, or a loadContent
 * call from the superclass, reloads through the same path. Each load calls the inherited
 * loadGoodsList with 0 and the inherited category. It then replaces the adapter data, or sets the
 * empty layout when the list is empty or the request fails.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CardCounponAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.bean.GoodsListBean;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

public class CardCounponHistoryFragment extends TutorialBaseFragment implements View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

  Unbinder unbinder;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rv_card_counpon)
  RecyclerView rvCardCounpon;
  @BindView(R.id.srl_refresh)
  SwipeRefreshLayout srlRefresh;
  private CardCounponAdapter adapter;

  /**
   * Each successful non-empty load replaces the whole adapter data.
   */
  private void loadCoupons(final CardCounponAdapter adapter) {
    loadGoodsList(0, category, new ApiSubscriber<GoodsListBean>() {
      @Override
      public void onNext(GoodsListBean value) {
        hideRefreshing();
        // An empty list only sets the empty layout; the adapter's data is left as it was.
        if (ValidationUtil.isListEmpty(value.getList())) {
          adapter.setEmptyView(R.layout.layout_empty_percent, rvCardCounpon);
        } else {
          adapter.setNewData(value.getList());
        }
      }

      @Override
      public void onError(Throwable e) {
        // A failed request also clears the spinner, so the list can be refreshed again.
        hideRefreshing();
        adapter.setEmptyView(R.layout.layout_empty_percent, rvCardCounpon);
      }
    });
  }

  /**
   * The checks keep the spinner from being restarted while already running, and make the call
   * harmless after unbinding has nulled srlRefresh.
   */
  private void showRefreshing() {
    if (srlRefresh != null && !srlRefresh.isRefreshing()) {
      srlRefresh.setRefreshing(true);
    }
  }

  private void hideRefreshing() {
    if (srlRefresh != null && srlRefresh.isRefreshing()) {
      srlRefresh.setRefreshing(false);
    }
  }

  @Override
  public void onClick(View v) {
    goBack();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_card_coupon, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Routes the navigation button to onClick, which calls goBack.
    toolbar.setNavigationOnClickListener(this);
    toolbar.setTitle(R.string.card_coupon);
    srlRefresh.setOnRefreshListener(this);
    srlRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_app_primary));
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    DsLinearLayoutManager linearLayoutManager = new DsLinearLayoutManager(getContext(),
        LinearLayoutManager.VERTICAL, false);
    rvCardCounpon.setLayoutManager(linearLayoutManager);

    // Starts with no data; loadCoupons fills it through setNewData.
    adapter = new CardCounponAdapter(R.layout.item_counpon, null);
    rvCardCounpon.setAdapter(adapter);
    // Set before the first response, so the empty layout is in place while the first load runs.
    adapter.setEmptyView(R.layout.layout_empty_percent, rvCardCounpon);
    showRefreshing();
    loadCoupons(adapter);
  }

  @Override
  public void loadContent() {
    // The superclass's content trigger goes through onRefresh, so it shows the spinner like a
    // swipe.
    onRefresh();
  }

  @Override
  public void onRefresh() {
    showRefreshing();
    loadCoupons(adapter);
  }
}
