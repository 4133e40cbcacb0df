/*
 * Shows a menu's works in a two-column staggered grid, loaded page by page from a URL built from
 * the menu, the page number and the page size. In list mode the grid has pull-to-refresh,
 * load-more paging and empty views. Otherwise it sits inside an outer scroll with nested scrolling
 * off, loads one page and gets a menu footer. View creation, refresh, loadData and load-more all
 * go through loadPage, which fills or appends the adapter and reports "000" or "001". Tapping an
 * item opens the work's detail, and tapping a child view opens the creator's user center.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptStaggedSubmitAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsStaggeredGridLayoutManager;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;

public class WorkListFragment extends BaseMenuFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Reused across view recreation; onCreateView returns it detached from its old parent.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // The reused adapter still holds the loaded pages, so paging restarts at page 1,
            // whose result replaces them.
            pageNo = 1;
        } else {
            if (menu.isList()) {
                rootView = inflater.inflate(2131558649, container, false);
                refreshLayout = rootView.findViewById(2131361838);
                recyclerView = rootView.findViewById(2131361833);
                refreshLayout.setOnRefreshListener(this);
                // The spinner shows from the start and stops when the first page answers.
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(2131099801);
            } else {
                rootView = inflater.inflate(2131558498, container, false);
                recyclerView = rootView.findViewById(2131361833);
                // In embedded mode, scrolling is left to the outer scroll view.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }

    private void setupRecyclerView() {
        DsStaggeredGridLayoutManager manager = new DsStaggeredGridLayoutManager(2, DsStaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Starts with no data; pages arrive through loadPage.
        adapter = new CptStaggedSubmitAdapter(2131558506, null);
        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
                    menu.getId(), menu.getName());

            WorkBean.ListBean item = (WorkBean.ListBean) itemAdapter.getItem(position);
            if (item != null) {
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), item, false);
            }
        });
        adapter.setOnItemChildClickListener((itemAdapter, view, position) -> {
            WorkBean.ListBean item = (WorkBean.ListBean) itemAdapter.getItem(position);
            if (item != null) {
                // Child views of an item open the creator's user center.
                CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), item.getCreateCustId());
            }
        });
        recyclerView.setAdapter(adapter);
        // Load-more and the empty view exist only in list mode, so an embedded grid stays at the
        // pages it has loaded.
        if (menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(2131558714, recyclerView);
        }
    }

    public void loadPage(int page) {
        final String url = UrlHelper.buildMenuUrl(menu, page, pageSize);
        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            public void onNext(WorkBean workBean) {
                // An empty page ends paging. On page 1 in list mode, it swaps the empty view for a
                // different layout.
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (page == 1 && menu.isList()) {
                            adapter.setEmptyView(2131558712, recyclerView);
                        }
                    }
                } else {
                    // Page 1 replaces the adapter's data, for example after a refresh; later pages
                    // are appended.
                    if (page == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }
                    adapter.loadMoreComplete();
                    if (menu.isList()) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        bindMenuItem(rootView);
                        // The menu footer is added only once, on the first non-empty page; later
                        // pages find a footer and skip this step.
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMenuView(menu));
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Reports "000" once the request completes, including for an empty page.
                notifyLoadComplete("000");
            }

            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // Rolls back a failed load-more so that it can be retried. If page 3 fails, pageNo
                // returns to 2 and the next load-more asks for 3 again. The pageNo == page check
                // leaves pageNo alone once a newer request has moved it, and page 1 is never
                // rolled back.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                notifyLoadComplete("001");
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menu.getId(), menu.getName());
        // pageNo is advanced before the request, and onError undoes the step if the request fails.
        loadPage(++pageNo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first load uses the arguments' start page; a reused root loads page 1.
        loadPage(pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menu.getId(), menu.getName());
        // Refresh restarts at page 1, whose result replaces the list.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void loadData() {
        // MenusFragment calls this to reload an existing child. It restarts at page 1 without
        // logging a refresh event.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void reset() {
        // After the base reset, the grid scrolls back to its first item; MenusFragment does this
        // on a top event for a single child.
        super.reset();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

}
