/*
 * Shows a menu's tutorial categories in a two-column staggered grid and opens a tapped category
 * through openCategory. List menus get pull-to-refresh, load-more paging and an empty view; other
 * menus get a grid that does not nest-scroll plus a menu footer. The inherited pageNo field is
 * raised by onLoadMoreRequested, reset by onRefresh and loadData(), and rolled back when a later
 * page fails. rootView and the adapter are created once and reused when the view is recreated, and
 * every load reports "000" or "001" through notifyLoadComplete. Each loaded entry gets a random
 * height string.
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
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptStaggedTutorialSortAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.manager.dslayout.DsStaggeredGridLayoutManager;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.RandomUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;

import rx.Subscriber;

public class TutorialSortFragment extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept across onCreateView calls; hideLoading also receives it.
     */
    private View rootView;

    private void setupRecyclerView() {
        DsStaggeredGridLayoutManager layoutManager = new DsStaggeredGridLayoutManager(2, DsStaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new CptStaggedTutorialSortAdapter(R.layout.item_tutorial_staggered_sort, null);
        this.recyclerView.setAdapter(this.adapter);
        // Only list menus register for load-more and get the default empty view.
        if (this.menu.isList()) {
            this.adapter.setLoadMoreView(new LoadMoreFooterView());
            this.adapter.setEnableLoadMore(true);
            this.adapter.setOnLoadMoreListener(this, this.recyclerView);
            this.adapter.setEmptyView(R.layout.empty_view, this.recyclerView);
        }
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            // Logs the menu path, then hands the tapped category to openCategory.
            openCategory((TutorialsSortBean.ListBean) baseQuickAdapter.getItem(position));
        });
    }

    /**
     * The parameter is the page this request asked for; TutorialSortFragment.this.pageNo is the
     * shared field.
     */
    public void loadData(int pageNo) {
        RxUtil.subscribeManaged(this,
                ApiClient.getService().fetchTutorialsSortByUrl(UrlHelper.buildMenuUrl(this.menu, pageNo, this.pageSize)),
                new Subscriber<TutorialsSortBean>() {
                    @Override
                    public void onNext(TutorialsSortBean tutorialsSortBean) {
                        // The reply is used without a null check, and an empty list means there
                        // are no more pages.
                        if (ValidationUtil.isListEmpty(tutorialsSortBean.getList())) {
                            // On page 1 the loading view is hidden and list menus switch to the
                            // network empty view; this runs before the adapter null check below.
                            if (pageNo == 1) {
                                TutorialSortFragment.this.hideLoading(TutorialSortFragment.this.rootView);
                                if (TutorialSortFragment.this.menu.isList()) {
                                    TutorialSortFragment.this.adapter.setEmptyView(R.layout.empty_view_network, TutorialSortFragment.this.recyclerView);
                                }
                            }
                            if (TutorialSortFragment.this.adapter == null) {
                                return;
                            }
                            // Ends paging. If a refresh layout exists, control falls through past
                            // the if-else to stop its spinner.
                            TutorialSortFragment.this.adapter.loadMoreEnd();
                            if (TutorialSortFragment.this.refreshLayout == null) {
                                return;
                            }
                        } else {
                            if (pageNo == 1) {
                                // Page 1 replaces the data; later pages are appended.
                                TutorialSortFragment.this.adapter.setNewData(tutorialsSortBean.getList());
                            } else {
                                TutorialSortFragment.this.adapter.addData(tutorialsSortBean.getList());
                            }
                            TutorialSortFragment.this.adapter.loadMoreComplete();
                            // Heights are set on the same bean objects just handed to the adapter,
                            // each to the decimal string of RandomUtil.getRandomValue().
                            for (TutorialsSortBean.ListBean listBean : tutorialsSortBean.getList()) {
                                listBean.setHeight("" + RandomUtil.getRandomValue());
                            }
                            if (TutorialSortFragment.this.menu.isList()) {
                                TutorialSortFragment.this.refreshLayout.setRefreshing(false);
                                return;
                            }
                            TutorialSortFragment.this.bindMenuItem(TutorialSortFragment.this.rootView);
                            // The footer count check stops repeated loads from stacking menu
                            // footers.
                            if (TutorialSortFragment.this.adapter.getFooterLayoutCount() <= 0) {
                                TutorialSortFragment.this.adapter.addFooterView(TutorialSortFragment.this.createMenuView(TutorialSortFragment.this.menu));
                                return;
                            }
                            return;
                        }
                        TutorialSortFragment.this.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {
                        TutorialSortFragment.this.notifyLoadComplete("000");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (TutorialSortFragment.this.refreshLayout != null) {
                            TutorialSortFragment.this.refreshLayout.setRefreshing(false);
                        }
                        // Rolled back only while the field still names the failed page, so the
                        // next load-more retries it. For example, page 4 fails while the field is
                        // 4, so the field becomes 3 and the next request is for 4 again. Page 1 is
                        // never rolled back.
                        if (pageNo > 1 && TutorialSortFragment.this.pageNo == pageNo) {
                            TutorialSortFragment.this.pageNo = pageNo - 1;
                        }
                        if (TutorialSortFragment.this.adapter != null) {
                            TutorialSortFragment.this.adapter.loadMoreFail();
                        }
                        TutorialSortFragment.this.notifyLoadComplete("001");
                    }
                });
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.rootView;
        if (view != null) {
            // A retained root view is removed from its previous parent before being returned,
            // since a view can have only one parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            if (this.menu.isList()) {
                this.rootView = inflater.inflate(R.layout.fragment_page, container, false);
                this.refreshLayout = this.rootView.findViewById(R.id.swipe_refresh_layout);
                this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
                this.refreshLayout.setOnRefreshListener(this);
                // The spinner shows until the first load ends.
                this.refreshLayout.setRefreshing(true);
                this.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            } else {
                this.rootView = inflater.inflate(R.layout.fragment_page_fixed, container, false);
                this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
                ViewCompat.setNestedScrollingEnabled(this.recyclerView,false);
            }
            setupRecyclerView();
        }
        return this.rootView;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        // The field is raised before the request so that onError can match it against the failed
        // page.
        int i = this.pageNo + 1;
        this.pageNo = i;
        loadData(i);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loads the field's current page, unless later pages are already shown in the retained
        // adapter.
        if (this.pageNo > 1 && !this.adapter.getData().isEmpty()) {
            return;
        }
        loadData(this.pageNo);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        // Refresh restarts at page 1, and its result replaces the adapter data.
        this.pageNo = 1;
        loadData(1);
    }

    @Override
    public void loadData() {
        // Same reset as onRefresh, without the analytics event.
        this.pageNo = 1;
        loadData(1);
    }

    @Override
    public void reset() {
        super.reset();
        // recyclerView is null until onCreateView has run.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
    }
}
