/*
 * Shows help topics grouped by category in an expandable list and reloads them on pull to refresh.
 * onCreate binds the views, sets up the toolbar, the list and the refresh listener in initView(),
 * then calls loadData(); the refresh gesture calls loadData() too. Each load fetches the
 * categories, attaches each category's help entries as its sub-items, replaces the adapter data
 * and expands the first group.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.UseHelpAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.UseHelpSortBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

public class UseHelpActivity extends BaseAppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private UseHelpAdapter adapter;

    private void initView() {
        mToolbar.setNavigationIcon(2131689663);
        mToolbar.setTitle(2131821230);
        mToolbar.setNavigationOnClickListener((view) -> onBackPressed());

        LinearLayoutManager layoutManager = new DsLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        // Starts with no data; loadData() fills it through setNewData.
        adapter = new UseHelpAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);

        mSwipeRefreshLayout.setColorSchemeResources(2131099801);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }


    private void loadData() {
        // The spinner also shows for the first load from onCreate; it is hidden on both success
        // and error.
        mSwipeRefreshLayout.setRefreshing(true);
        ServerApi.getInstance().loadUseHelpSort(this, new ApiSubscriber<UseHelpSortBean>() {
            @Override
            public void onNext(UseHelpSortBean useHelpBean) {
                // An empty category list only ends load-more, so data from an earlier load stays
                // on screen.
                if (ValidationUtil.isListEmpty(useHelpBean.getList())) {
                    adapter.loadMoreEnd();
                } else {
                    List list = new ArrayList<>();
                    for (UseHelpSortBean.ListBean helpBean : useHelpBean.getList()) {
                        // Each category gets its help list as sub-items before it is added, so
                        // expand() can show them under it.
                        helpBean.setSubItems(helpBean.getHelpList());
                        list.add(helpBean);
                    }
                    adapter.setNewData(list);
                    adapter.loadMoreComplete();
                    // Only the first category opens after each load: with three categories, index
                    // 0 shows its entries and the other two stay collapsed.
                    adapter.expand(0);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // The error itself is dropped; the only work is hiding the spinner when the view
                // is still there.
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Passes the caller's page name as prePageName, as openImage does for the image screen.
     */
    public static void start(BaseAppCompatActivity activity) {
        Intent intent = new Intent(activity, UseHelpActivity.class);
        intent.putExtra("prePageName", activity.currentPageName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(2131558466);
        ButterKnife.bind(this);
        showDrawer = false;
        currentPageName = getString(2131820808);
        initView();
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
