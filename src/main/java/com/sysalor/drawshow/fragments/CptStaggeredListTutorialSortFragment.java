/*
 * Fetches a tutorial-category list for one menu, shows it in a two-column staggered grid, and
 * opens a sub-category when a cell is tapped. The mode comes from menusBean.isList(). List mode
 * wraps the grid in a pull-to-refresh layout and pages with load-more and loading/empty
 * placeholders. The other mode shows one page in a non-scrolling grid with a header and a "more"
 * footer. loadData, onRefresh, onLoadMoreRequested and onViewCreated all funnel into loadPage,
 * whose subscriber fills the adapter and reports "000" or "001" through notifyLoadComplete. The
 * root view and adapter are built once and kept, so rows and pageNo survive later onCreateView
 * calls.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptStaggedTutorialSortAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.manager.api.ApiServiceManager;
import com.sysalor.drawshow.util.DisplayUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsStaggeredGridLayoutManager;

import rx.Subscriber;

public class CptStaggeredListTutorialSortFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;

    /**
     * Logs the menu's own ids and names rather than the tapped item's, then opens the sub-category
     * for the row at the tapped position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //教程分类
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menusBean.getId(), menusBean.getName());
        openSubCategory((TutorialsSortBean.ListBean) adapter.getItem(position));
    }

    /**
     * Must run after recyclerView is assigned in onCreateView. The adapter starts with no data.
     * Load-more, the footer and the loading placeholder are only wired in list mode, so the other
     * mode never asks for a second page.
     */
    private void setupRecyclerView() {
        final DsStaggeredGridLayoutManager layoutManager = new DsStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CptStaggedTutorialSortAdapter(R.layout.cpt_rv_item_stagged_tutorial_sort, null);
        recyclerView.setAdapter(adapter);
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    @Override
    public void loadData() {
        // Resetting pageNo first makes the next load-more request page 2.
        pageNo = 1;
        loadPage(1);
    }

    /**
     * page picks the URL, whether rows are replaced or appended, and whether onError may roll
     * pageNo back.
     */
    public void loadPage(final int page) {
        RxUtil.subscribeManaged(this, ApiServiceManager.getInstance().getTutorialsSortList(UrlHelper.buildMenuUrl(menusBean, page, pageSize)), new Subscriber(){
            public void onDataLoaded(TutorialsSortBean data) {
                // An empty page 1 hides the header and, in list mode, swaps the loading
                // placeholder for the empty layout. Any empty page ends load-more, so the footer
                // stops asking for pages.
                if (ValidationUtil.isListEmpty(data.getList())) {
                    if (page == 1 && adapter != null) {
                        hideHeader(rootView);
                        if (menusBean.isList()) {
                            adapter.setEmptyView(R.layout.view_empty, recyclerView);
                        }
                    }
                    if(adapter == null) return;
                    adapter.loadMoreEnd();
                    // In non-list mode refreshLayout is never created, so this return skips the
                    // spinner reset below.
                    if(refreshLayout == null) return;
                } else {
                    // The view and adapter exist only after the first onCreateView, which loads again.
                    if (adapter != null) {
                        // Page 1 replaces every row, as after a refresh. Later pages append, so
                        // page 3 lands after the rows of pages 1 and 2.
                        if (page == 1)
                            adapter.setNewData(data.getList());
                        else
                            adapter.addData(data.getList());
                        adapter.loadMoreComplete();
                    }
                    for(TutorialsSortBean.ListBean listBean : data.getList()) {
                        listBean.setHeight(DisplayUtils.getScreenWidth(getContext()) + "");
                    }
                    // Non-list mode binds the header and adds the "more" footer only when none
                    // exists, so repeated loads do not stack footers. It returns before
                    // refreshLayout, which is null in this mode, is touched.
                    if (!menusBean.isList()) {
                        if (adapter != null) {
                            bindHeader(rootView);
                            if (adapter.getFooterLayoutCount() <= 0) adapter.addFooterView(createMoreView(menusBean));
                        }
                        return;
                    }
                }
                // Stops the spinner that onCreateView or a pull-to-refresh started.
                if (adapter != null) refreshLayout.setRefreshing(false);
            }

            @Override
            public void onCompleted() {
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // The spinner stops and load-more is marked failed. pageNo is decremented only
                // when this failed request is the latest page and is beyond page 1. For example,
                // pageNo 3 fails and becomes 2, and the next load-more asks for 3 again.
                if(refreshLayout != null) refreshLayout.setRefreshing(false);
                if(adapter != null) adapter.loadMoreFail();
                if (page > 1 && pageNo == page) pageNo--;
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(Object o) {
                onDataLoaded((TutorialsSortBean) o);
            }
        });
    }

    /**
     * recyclerView is null until the first onCreateView, so selecting the page earlier does
     * nothing.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view must leave its old parent before it is returned, since Android lets a view
        // have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // The spinner is shown at once and stays until the first list-mode load finishes or
            // fails.
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                // Nested scrolling is turned off so an enclosing scroll container does the
                // scrolling.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }

            setupRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        //教程分类
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // pageNo is incremented before the call so that it names the page in flight, which onError
        // compares against.
        loadPage(++pageNo);
    }

    @Override
    public void onRefresh() {
        //教程分类
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // Page 1 succeeding replaces all rows through setNewData.
        pageNo = 1;
        loadPage(pageNo);
    }

    /**
     * adapter is already set here because onCreateView builds it on its first call.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loads whatever page pageNo currently holds, only while the list is empty; a kept
        // rootView comes back with its rows. loadData is the path that resets it to 1.
        if (adapter.getData().isEmpty()) loadPage(pageNo);
    }
}
