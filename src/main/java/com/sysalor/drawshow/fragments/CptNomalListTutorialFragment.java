/*
 * Shows a two-column grid of tutorials for one menu entry, loaded page by page through an Rx
 * subscription that RxUtil.subscribeManaged ties to this fragment. When the request emits no body
 * and the device is offline, a bundled tutorials asset is parsed instead. menusBean.isList()
 * chooses between a pull-to-refresh list with a load-more footer and a grid with nested scrolling
 * off that gets bindHeader and one createMoreView footer. loadData, onRefresh, onLoadMoreRequested
 * and onViewCreated all call loadPage and share pageNo, and the view and adapter are built once
 * and reused across onCreateView calls.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptNomalListTutorialAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.manager.net.NetManager;

import rx.Subscriber;

public class CptNomalListTutorialFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    private void onTutorialClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // The item at the position is passed to start without a null check. getContext() must be a
        // BaseAppCompatActivity for the cast to succeed.
        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(),
                (WorkBean.ListBean) adapter.getItem(position));
    }

    private void initRecyclerView() {
        DsGridLayoutManager gridLayoutManager = new DsGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CptNomalListTutorialAdapter(R.layout.cpt_rv_item_nomal_submit, null);
        adapter.setOnItemClickListener((adapter, view, position) -> onTutorialClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
        // In list mode only, scrolling near the end calls onLoadMoreRequested. view_loading is the
        // empty view until an empty first page swaps in view_empty.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadPage(pageNo);
    }

    public void loadPage(final int page) {
        String url = UrlHelper.buildMenuUrl(menusBean, page, pageSize);
        RxUtil.subscribeManaged(this, NetManager.getInstance().getTutorials(url), new Subscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean data) {
                // A null body leads to a read of the asset only when NetworkUtils reports no
                // network. When online, no file is read and an empty string goes to JsonUtils
                // instead.
                if(data==null){
                    //无网时使用内置教程
                    data= JsonUtils.fromJson(!NetworkUtils.isNetworkAvailable(getContext())
                            ? FileUtils.readAssetText(getContext(),"built-in-tutorials.json") : "",WorkBean.class);
                }
                // If the fallback also yields nothing, the request is reported as "001" and the
                // method returns without touching the adapter or the spinner.
                if(data==null){
                    notifyLoadComplete("001");
                    return;
                }
                // An empty page calls loadMoreEnd so no further pages are requested. Page 1 in
                // list mode shows view_empty, but existing rows are not cleared, so they stay
                // visible.
                if (ValidationUtil.isListEmpty(data.getList())) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (page == 1 && menusBean.isList()) {
                            adapter.setEmptyView(R.layout.view_empty, recyclerView);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // Without an adapter there is no view to update, so only the "001" result
                        // is reported.
                        notifyLoadComplete("001");
                    }
                    return;
                }
                // init() runs on every item before the list reaches the adapter, and that includes
                // items parsed from the built-in asset.
                for (int i = 0; i < data.getList().size(); i++) {
                    WorkBean.ListBean listBean = data.getList().get(i);
                    listBean.init();
                }
                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    // Page 1 replaces the rows, and any later page is appended to them.
                    if (page == 1) {
                        adapter.setNewData(data.getList());
                    } else {
                        adapter.addData(data.getList());
                    }
                    adapter.loadMoreComplete();

                    if (menusBean.isList()) {
                        // refreshLayout is null in grid mode, so this branch is reached only where
                        // it was set.
                        refreshLayout.setRefreshing(false);
                    } else {
                        bindHeader(rootView);
                        // Checking the footer count means repeated successful loads add the footer
                        // at most once.
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMoreView(menusBean));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // This rolls back the pre-increment from onLoadMoreRequested. Example: with three
                // pages shown, load-more sets pageNo to 4 and the request fails. Since 4 ==
                // pageNo, pageNo returns to 3 and page 4 is retried next. A refresh that reset
                // pageNo to 1 is left alone.
                if (page > 1 && pageNo == page) {
                    pageNo--;
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onCompleted() {
                notifyLoadComplete("000");
            }
        });
    }

    @Override
    public void onPageSelected() {
        // super.onPageSelected() runs first, then the grid returns to its first item. Before the
        // first onCreateView, recyclerView is null and the scroll is skipped.
        super.onPageSelected();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused rootView is detached from its previous parent, because adding a view that
        // already has a parent throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
                refreshLayout.setOnRefreshListener(this);
                // The spinner shows at creation. A page with data, an empty page or an error stops
                // it.
                refreshLayout.setRefreshing(true);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                // Declares that adapter changes may alter the grid's own size, so RecyclerView
                // re-measures itself on updates.
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            initRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // The pre-increment means pageNo names the page in flight, and loadPage's onError undoes
        // it if that page fails.
        loadPage(++pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // Resetting to 1 makes the reply replace the rows via setNewData.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Uses the current pageNo, and only while the list is empty; a kept rootView comes back
        // with its rows. Only loadData and onRefresh force page 1.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }
}
