/*
 * Shows a ranking of tutorials loaded from the menu's URL in a RecyclerView. When menu.isList() is
 * true it is a paged pull-to-refresh list; otherwise it is a block that does not scroll by itself,
 * followed by one footer built from the menu. onCreateView builds the view once and keeps it, and
 * setupRecyclerView wires the adapter, the click handlers and, in list mode only, load-more.
 * loadPage fetches page N through RxUtil.subscribeManaged: page 1 replaces the data and later
 * pages are appended. onRefresh and loadData restart paging at 1, and onLoadMoreRequested advances
 * pageNo.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptTutorialRankingAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import rx.Subscriber;

public class TutorialRankingFragment extends BaseMenuFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;

    private void setupRecyclerView() {
        DsLinearLayoutManager manager = new DsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The adapter starts with no data and is filled only by loadPage.
        adapter = new CptTutorialRankingAdapter(R.layout.dc_item_main_tutorial_list, null);
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Logs the three-level menu event, then opens the detail screen for the clicked item.
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), (WorkBean.ListBean) adapter.getItem(position));
        });
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            WorkBean.ListBean bean = (WorkBean.ListBean) adapter.getItem(position);
            ImageView         imgLike = (ImageView) view.findViewById(R.id.img_like);
            // Only an item that is not yet liked reacts. Because the item was just marked liked,
            // the ternary below always picks its first image resource.
            if (bean != null && !bean.isLiked()) {
                bean.setLiked(true);
                imgLike.setImageResource(bean.isLiked() ? 2131689675 : 2131689507);
                // The id goes through Integer.parseInt, which throws if the id is not numeric.
                ServerApi.getInstance().recordTutorialView(Integer.parseInt(bean.getId()));
            }
        });
        recyclerView.setAdapter(adapter);
        // Load-more and the loading placeholder exist only in list mode. The placeholder stays
        // until the first response arrives.
        if (menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.dc_view_list_loading, recyclerView);
        }
    }

    public void loadPage(int page) {
        String url = UrlHelper.buildMenuUrl(menu, page, pageSize);
        RxUtil.subscribeManaged(this, ApiClient.getService().fetchWorkByUrl(url), new Subscriber<WorkBean>() {
            @Override public void onNext(WorkBean workBean) {
                // An empty page stops the spinner and ends load-more. Only an empty first page in
                // list mode swaps the loading placeholder for the empty layout.
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (page == 1 && menu.isList()) {
                            adapter.setEmptyView(R.layout.dc_view_list_empty, recyclerView);
                        }
                    }
                } else {
                    for (int i = 0; i < workBean.getList().size(); i++) {
                        // init() is called on every item before the adapter receives the list.
                        workBean.getList().get(i).init();
                    }

                    // Page 1 replaces the adapter's data, for example after a refresh; any later
                    // page is appended.
                    if (page == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }
                    adapter.loadMoreComplete();
                    if (menu.isList()) {
                        // Only list mode has a refresh layout, so the direct call is reached only
                        // when refreshLayout exists.
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Block mode binds the menu item. The footer is added only if none exists,
                        // so page-1 reloads do not stack footers.
                        bindMenuItem(rootView);
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMenuView(menu));
                        }
                    }

                }
            }

            @Override public void onCompleted() {
                // onCompleted and onError report different codes to notifyLoadComplete.
                notifyLoadComplete("000");
            }

            @Override public void onError(Throwable e) {
                // Rolls pageNo back only if the failed page is still the current one. For example,
                // if page 3 fails, pageNo becomes 2 and the next load-more asks for 3 again; a
                // failed page 1 is never rolled back.
                if (page > 1 && pageNo == page) {
                    pageNo--;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // List mode inflates a layout with a SwipeRefreshLayout. Block mode has none, which
            // leaves refreshLayout null; this is why loadPage checks it for null.
            if (menu.isList()) {
                rootView = inflater.inflate(R.layout.dc_view_list, container, false);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

                refreshLayout.setOnRefreshListener(this);
                // The spinner shows from creation until the first page either arrives or fails.
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            } else {
                rootView = inflater.inflate(R.layout.dc_recycler_view, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        // The pre-increment leaves pageNo equal to the requested page, which onError compares
        // against.
        loadPage(++pageNo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The kept adapter already shows the later pages when the view is re-created.
        if (pageNo > 1 && !adapter.getData().isEmpty()) {
            return;
        }
        loadPage(pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void loadData() {
        // Restarts at page 1, so the result replaces the current data.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void reset() {
        super.reset();
        if (recyclerView != null) {
            // Back to the top after the base reset.
            recyclerView.scrollToPosition(0);
        }
    }
}
