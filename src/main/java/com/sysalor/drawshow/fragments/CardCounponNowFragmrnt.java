/*
 * Shows a list of redeemable goods under a header with the user's remaining VIP days and above a
 * footer, and refreshes them with a swipe. Tapping an item's iv_status view starts the spinner and
 * sends an exchange request. The response reloads user info, which rewrites the header and reloads
 * goods page 1, so the spinner stops only when that chain ends or fails. Views are bound in
 * onCreateView and released in onDestroyView. The header and footer are inflated in onCreateView
 * because onViewCreated attaches them to the adapter and starts the first load.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.VipPurchaseActivity2;
import com.sysalor.drawshow.adapters.CardCounponAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.GoodsListBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipInfoBean;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

/**
 * <p>
 * VIP兑换
 * </p>
 */
public class CardCounponNowFragmrnt extends TutorialBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Holds the bindings made in onCreateView so that onDestroyView can clear the view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_card_counpon)
    RecyclerView rvCardCounpon;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Created in onViewCreated, so callbacks that arrive earlier see null and skip their list
     * updates.
     */
    private CardCounponAdapter adapter;
    /**
     * Inflated without a parent in onCreateView; updateVipInfo writes into it and the adapter
     * shows it above the items.
     */
    private View headerView;
    private View footerView;

    /**
     * Left empty: loading starts in onViewCreated, on swipe refresh and after an exchange.
     */
    @Override
    public void loadContent() {
        // do nothing
    }

    /**
     * Goods come back through the base class's loadGoodsList. Success replaces the whole list and
     * failure shows the load-failure layout, and both paths stop the spinner.
     */
    private void loadGoods(int nextPage) {
        loadGoodsList(1, nextPage, new ApiSubscriber<GoodsListBean>() {
            @Override
            public void onNext(GoodsListBean goodsListBean) {
                stopRefreshing();
                if (adapter != null) {
                    adapter.setNewData(goodsListBean.getList());
                }
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                if (adapter != null) {
                    adapter.setEmptyView(R.layout.empty_load_fail_view, rvCardCounpon);
                }
            }
        });
    }

    /**
     * After a successful user fetch, the header is refreshed and goods page 1 is reloaded, so the
     * spinner stays on until that goods request ends. A failed user fetch stops it here.
     */
    private void loadUserInfo() {
        loadUserInfo(new ApiSubscriber<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                updateVipInfo(userBean);
                category = 1;
                loadGoods(1);
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }
        });
    }

    /**
     * Both helpers check for a null SwipeRefreshLayout and check the current state, so they are
     * no-ops after the views are unbound or when the state already matches.
     */
    private void startRefreshing() {
        if (srlRefresh != null && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        }
    }

    private void stopRefreshing() {
        if (srlRefresh != null && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    private void exchangeGoods(GoodsListBean.GoodsBean goodsBean) {
        // User info is reloaded whether or not the exchange succeeded, so the header's days count
        // is refreshed either way. The toast appears only when isSuccess is true.
        sendRequest(goodsBean.getId(), new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean t) {
                loadUserInfo();
                if (t.isSuccess()) {
                    CustomToast.makeTextRes(R.string.new_ds_goods_exchange_success_toast).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }
        });
    }

    /**
     * A missing VipInfoBean counts as "0" days. For example, days "0" shows the due text and days
     * "30" shows the active text. Returns early while headerView is still null.
     */
    public void updateVipInfo(UserBean userBean) {
        try {
            if (headerView == null) {
                return;
            }
            TextView tvVipTime = headerView.findViewById(R.id.tv_vip_time);
            TextView tvDueTime = headerView.findViewById(R.id.tv_due_time);
            VipInfoBean vipInfo = userBean.getVipInfo();
            if (vipInfo == null) {
                String day = "0";
                tvVipTime.setText(String.format(getResources().getString(R.string.new_ds_vip_time), day));
                tvDueTime.setText(R.string.new_ds_vip_due);
            } else {
                String day = vipInfo.getDays();
                tvVipTime.setText(String.format(getResources().getString(R.string.new_ds_vip_time), day));
                if ("0".equals(day)) {
                    tvDueTime.setText(R.string.new_ds_vip_due);
                } else {
                    tvDueTime.setText(R.string.new_ds_vip_active);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        goBack();
    }

    /**
     * The header is inflated and filled from the cached App user before the adapter exists.
     * Tapping its due-time text opens VIP purchase for a teacher account and the login screen
     * otherwise.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_counpon_now, container, false);
        unbinder = ButterKnife.bind(this, view);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_accent));

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_exchange_vip_header, null);
        TextView tvDueTime = headerView.findViewById(R.id.tv_due_time);
        tvDueTime.setOnClickListener(v -> {
            if (UserHelper.isTeacherAccount()) {
                VipPurchaseActivity2.start((BaseAppCompatActivity) getActivity(), true);
            } else {
                LoginActivity.start((BaseAppCompatActivity) getActivity());
            }
        });
        // 更新vip时间信息
        updateVipInfo(App.getInstance().getsUser());

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_exchange_vip_footer, null);
        footerView.setOnClickListener(view1 -> returnToPrevious());

        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitle(R.string.new_ds_card_coupon);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The empty view set here is the same load-failure layout that a failed goods load sets.
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvCardCounpon.setLayoutManager(layoutManager);
        adapter = new CardCounponAdapter(R.layout.item_card_counpon, null);
        rvCardCounpon.setAdapter(adapter);
        // The lambda's first parameter shadows the field, so the item is read through
        // this.adapter. A null item returns before the spinner starts.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            int viewId = view1.getId();
            if (viewId == R.id.iv_status) {
                GoodsListBean.GoodsBean goodsBean = this.adapter.getItem(position);
                if (goodsBean == null) {
                    return;
                }
                startRefreshing();
                exchangeGoods(goodsBean);
            }
        });
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        adapter.setEmptyView(R.layout.empty_load_fail_view, rvCardCounpon);
        adapter.setFooterViewAsFlow(true);
        adapter.setHeaderFooterEmpty(true, true);

        // The first load starts the spinner itself, unlike onRefresh, where the swipe has already
        // turned it on.
        startRefreshing();
        category = 1;
        loadGoods(1);
    }

    @Override
    public void onRefresh() {
        category = 1;
        loadGoods(1);
    }

}
