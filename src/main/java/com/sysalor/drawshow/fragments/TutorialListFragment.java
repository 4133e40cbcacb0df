/*
 * Shows a menu's tutorials in a two-column staggered grid. Menus whose isList() is true get
 * pull-to-refresh, load-more paging and an empty view; other menus get a grid that does not
 * nest-scroll and a menu view added as a footer. The inherited pageNo field is shared:
 * onLoadMoreRequested raises it, onRefresh and loadData() reset it to 1, and a failed later page
 * rolls it back. The inflated root view is kept in rootView and reused when the view is recreated,
 * so the adapter and its data survive. Each load ends in notifyLoadComplete with "000" on
 * completion or "001" on error.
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
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptStaggedTutorialAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsStaggeredGridLayoutManager;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;

import rx.Subscriber;

public class TutorialListFragment extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created once in setupRecyclerView with no data, and kept as long as rootView is.
     */
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    /**
     * Set only for list menus, so it stays null for fixed ones.
     */
    private SwipeRefreshLayout refreshLayout;
    private View rootView;

    private void setupRecyclerView() {
        DsStaggeredGridLayoutManager layoutManager = new DsStaggeredGridLayoutManager(2, DsStaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new CptStaggedTutorialAdapter(R.layout.item_tutorial_staggered, null);
        this.recyclerView.setAdapter(this.adapter);
        // Paging and the empty view apply only to list menus; fixed menus never register for
        // load-more.
        if (this.menu.isList()) {
            this.adapter.setLoadMoreView(new LoadMoreFooterView());
            this.adapter.setEnableLoadMore(true);
            this.adapter.setOnLoadMoreListener(this, this.recyclerView);
            this.adapter.setEmptyView(R.layout.empty_view, this.recyclerView);
        }
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Logs the menu path before opening the tapped tutorial's detail screen.
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), (WorkBean.ListBean) baseQuickAdapter.getItem(position));
        });
    }

    /**
     * The pageNo parameter hides the field: TutorialListFragment.this.pageNo is the shared field,
     * and plain pageNo is the page this request asked for.
     */
    public void loadData(int pageNo) {
        RxUtil.subscribeManaged(this,
                ApiClient.getService().fetchWorkByUrl(UrlHelper.buildMenuUrl(this.menu, pageNo, this.pageSize)),
                new Subscriber<WorkBean>() {
                    @Override
                    public void onNext(WorkBean workBean) {
                        if (workBean == null) {
                            // On the first page, use the bundled tutorials when there is no network
                            if (TutorialListFragment.this.pageNo == 1) {
                                workBean = JsonUtils.fromJson(!NetworkUtils.isNetworkAvailable(TutorialListFragment.this.getContext()) ? FileUtils.readAssetText(TutorialListFragment.this.getContext(), "built-in-tutorials.json") : "", WorkBean.class);
                            }
                        }
                        // An empty page ends paging and stops the spinner, and on page 1 of a list
                        // menu the network empty view replaces the list. All of this is skipped
                        // while the adapter is null.
                        if (workBean != null && ValidationUtil.isListEmpty(workBean.getList())) {
                            if (TutorialListFragment.this.adapter != null) {
                                TutorialListFragment.this.adapter.loadMoreEnd();
                                if (TutorialListFragment.this.refreshLayout != null) {
                                    TutorialListFragment.this.refreshLayout.setRefreshing(false);
                                }
                                if (pageNo == 1 && TutorialListFragment.this.menu.isList()) {
                                    TutorialListFragment.this.adapter.setEmptyView(R.layout.empty_view_network, TutorialListFragment.this.recyclerView);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // A null result with no fallback leaves the list and the spinner as they
                        // are.
                        if (workBean == null) {
                            return;
                        }
                        for (int i = 0; i < workBean.getList().size(); i++) {
                            // Each item is initialised before it reaches the adapter.
                            workBean.getList().get(i).init();
                        }
                        // Page 1 replaces the data, so a refresh drops earlier pages; later pages
                        // are appended.
                        if (pageNo == 1) {
                            TutorialListFragment.this.adapter.setNewData(workBean.getList());
                        } else {
                            TutorialListFragment.this.adapter.addData(workBean.getList());
                        }
                        TutorialListFragment.this.adapter.loadMoreComplete();
                        // List menus stop the spinner and are done; fixed menus instead bind the
                        // menu item and add the menu footer.
                        if (TutorialListFragment.this.menu.isList()) {
                            TutorialListFragment.this.refreshLayout.setRefreshing(false);
                            return;
                        }
                        TutorialListFragment.this.bindMenuItem(TutorialListFragment.this.rootView);
                        // The footer count check keeps repeated loads from adding a second footer.
                        if (TutorialListFragment.this.adapter.getFooterLayoutCount() <= 0) {
                            TutorialListFragment.this.adapter.addFooterView(TutorialListFragment.this.createMenuView(TutorialListFragment.this.menu));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        TutorialListFragment.this.notifyLoadComplete("000");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (TutorialListFragment.this.refreshLayout != null) {
                            TutorialListFragment.this.refreshLayout.setRefreshing(false);
                        }
                        if (TutorialListFragment.this.adapter != null) {
                            TutorialListFragment.this.adapter.loadMoreFail();
                        }
                        // Rolls the counter back only if it still points at the failed page, so
                        // the next load-more asks for that page again. For example, the field is 3
                        // and page 3 fails, so the field becomes 2 and the next request is for 3.
                        // If a refresh has reset the field to 1 meanwhile, it is left alone.
                        if (pageNo > 1 && TutorialListFragment.this.pageNo == pageNo) {
                            TutorialListFragment.this.pageNo = pageNo - 1;
                        }
                        TutorialListFragment.this.notifyLoadComplete("001");
                    }
                });
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained root view is detached from its old parent first, because Android allows a
        // view only one parent and throws when it is added again.
        View view = this.rootView;
        if (view != null) {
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
                ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);
            }
            setupRecyclerView();
        }
        return this.rootView;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        // The field is raised before the request so that onError can compare it with the page that
        // failed.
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
