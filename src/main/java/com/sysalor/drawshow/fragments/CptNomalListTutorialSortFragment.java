/*
 * Shows a two-column grid of tutorial categories for one menu entry, paged from a URL that
 * UrlHelper builds from menusBean, the page number and pageSize. A tap hands the chosen category
 * to openSubCategory. menusBean.isList() decides, once per built view, whether the grid gets
 * pull-to-refresh and a load-more footer, or gets bindHeader and a single createMoreView footer
 * with nested scrolling off. loadData, onRefresh, onLoadMoreRequested and onViewCreated all call
 * loadPage and share pageNo, and the rootView and adapter persist across onCreateView calls.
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
import com.sysalor.drawshow.adapters.CptNomalListTutorialSortAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.manager.net.NetManager;

import rx.Subscriber;

public class CptNomalListTutorialSortFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    /**
     * The event is logged first, then the tapped category goes to openSubCategory from
     * BaseCptFragment without a null check.
     */
    private void onSortClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        TutorialsSortBean.ListBean listBean = (TutorialsSortBean.ListBean) adapter.getItem(position);
        openSubCategory(listBean);
    }

    private void initRecyclerView() {
        DsGridLayoutManager gridLayoutManager = new DsGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with no rows, and no row layout id is passed here.
        adapter = new CptNomalListTutorialSortAdapter(null);
        recyclerView.setAdapter(adapter);
        // Load-more paging and the loading and empty views exist only in list mode.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }
        adapter.setOnItemClickListener((adapter, view, position) -> onSortClick(adapter, view, position));
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadPage(pageNo);
    }

    public void loadPage(final int page) {
        String url = UrlHelper.buildMenuUrl(menusBean, page, pageSize);
        RxUtil.subscribeManaged(this, NetManager.getInstance().getTutorialSorts(url), new Subscriber<TutorialsSortBean>() {
            @Override
            public void onNext(TutorialsSortBean data) {
                // An empty page calls loadMoreEnd. Page 1 in list mode also swaps in view_empty.
                // The spinner is stopped on any empty page, whether or not an adapter exists.
                if (ValidationUtil.isListEmpty(data.getList())) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (page == 1 && menusBean.isList()) {
                            adapter.setEmptyView(R.layout.view_empty, recyclerView);
                        }
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    return;
                }
                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    // Page 1 replaces the rows, and later pages append to them.
                    if (page == 1) {
                        adapter.setNewData(data.getList());
                    } else {
                        adapter.addData(data.getList());
                    }
                    adapter.loadMoreComplete();

                    // refreshLayout is set only in list mode, so it is used here without a null
                    // check.
                    if (menusBean.isList()) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        bindHeader(rootView);
                        // The footer count check adds the footer at most once, however many loads
                        // succeed.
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
                // This undoes the increment from onLoadMoreRequested. Example: with pages 1 and 2
                // loaded, load-more moves pageNo to 3 and that request fails. Since 3 == pageNo it
                // drops back to 2, and the next scroll asks for 3 again. If onRefresh set pageNo
                // to 1 meanwhile, 3 != 1 and nothing changes.
                if (page > 1 && page == pageNo) {
                    pageNo--;
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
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
        // The base class handles selection first, then the grid scrolls to its first item once
        // recyclerView exists.
        super.onPageSelected();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept rootView is detached from its old parent before it is returned, since a view
        // cannot have two parents.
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
                // The spinner starts at creation and is stopped by loadPage on data, on an empty
                // page or on error.
                refreshLayout.setRefreshing(true);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            initRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // The pre-increment lets pageNo name the page being fetched, so onError can compare
        // against it.
        loadPage(++pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // Resetting to 1 makes the reply replace all rows via setNewData.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loads whatever pageNo currently holds, but only while the list is empty; a kept rootView
        // comes back with its rows. loadData is the path that resets it to 1.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }
}
