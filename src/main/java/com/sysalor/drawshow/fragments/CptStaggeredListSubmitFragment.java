/*
 * Shows a two-column staggered grid of works for menusBean, in one of two modes picked by
 * menusBean.isList(). List mode uses pull-to-refresh, a loading view and load-more paging:
 * onRefresh and loadData restart at page 1, and onLoadMoreRequested advances pageNo. The other
 * mode embeds a grid that does not scroll on its own, and after data arrives it binds a header and
 * adds one "more" footer. loadPage fetches one page through ApiManager, replaces rows for page 1
 * and appends later pages. It reports "000" on completion or "001" on error through
 * notifyLoadComplete.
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
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptStaggedSubmitAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsStaggeredGridLayoutManager;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UrlHelper;

/**
 * drawshow
 * 描述：发现英文-瀑布流布局（双列，可以分页列表、也可以一页显示）
 */
public class CptStaggeredListSubmitFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created only in list mode, so it stays null otherwise; the error and empty paths null-check
     * it.
     */
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Created once in setupRecyclerView with no initial data; its rows survive view recreation
     * together with rootView.
     */
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            //如果不是列表，不需要刷新控件
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                swipeRefresh.setOnRefreshListener(this);
                // The spinner starts at once and is stopped by the first load's rows, empty result
                // or error.
                swipeRefresh.setRefreshing(true);
                swipeRefresh.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                // Nested scrolling is turned off so the grid does not scroll on its own inside its
                // container.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }


    private void setupRecyclerView() {
        StaggeredGridLayoutManager manager = new DsStaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Passing null data starts the adapter with an empty list that loadPage fills later.
        adapter = new CptStaggedSubmitAdapter(R.layout.cpt_rv_item_staggered_submit_new, null);
        adapter.setOnItemClickListener((adapter, view, position) -> openWorkDetail(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> openAuthorProfile(adapter, view, position));
        recyclerView.setAdapter(adapter);

        // Only list mode pages on scroll; in the other mode pageNo is never advanced by scrolling.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            // Shown while the adapter is empty; handleData swaps it for view_empty when page 1
            // returns no items.
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Uses the current pageNo rather than resetting it, unlike loadData and onRefresh, and
        // only while the list is empty; a reused adapter keeps its rows.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }

    /**
     * 点击打开作品详情
     */
    private void openWorkDetail(BaseQuickAdapter adapter, View view, int position) {
        //only: 埋点
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId,
            secondLevelMenuId,
            firstLevelMenuName,
            secondLevelMenuName,
            menusBean.getId(),
            menusBean.getName());

        // getItem returns null for a position outside the data, so detail opens only for a real
        // row, while the analytics event above is logged either way.
        WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
        if (item != null) {
            SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), item, false);
        }

    }

    /**
     * 打开作者详情
     */
    private void openAuthorProfile(BaseQuickAdapter adapter, View view, int position) {
        WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
        if (item != null) {
            // Child-view clicks open the user center for the row's creator id.
            CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), item.getCreateCustId());
        }
    }

    public void loadPage(final int page) {
        final String url = UrlHelper.buildMenuUrl(menusBean, page, pageSize);
        ApiManager.getInstance().getWorkList(this, url, new ApiCallback() {
            @Override
            public void onCompleted() {
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // Rolls back only the page that is still current. If load-more raised pageNo to 3
                // and page 3 fails, pageNo goes back to 2 and the next load-more asks for 3 again.
                // If a refresh has already set pageNo to 1, it is left alone, and page 1 never
                // rolls back.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(Object o) {
                handleData((WorkBean) o);
            }

            public void handleData(WorkBean bean) {
                // An empty page ends paging, and on page 1 in list mode the loading view becomes
                // view_empty.
                if (ValidationUtil.isListEmpty(bean.getList())) {
                    //当没有更多的时候
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        if (page == 1 && menusBean.isList()) {
                            adapter.setEmptyView(R.layout.view_empty, recyclerView);
                        }
                    }
                    return;
                }

                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    if (page == 1) {
                        // For example, a refresh after three pages replaces all rows with page 1,
                        // and a later page 2 appends to them.
                        adapter.setNewData(bean.getList());
                    } else {
                        adapter.addData(bean.getList());
                    }

                    // Called after the data change so the load-more footer resets and can request
                    // the next page.
                    adapter.loadMoreComplete();

                    //如果是列表
                    if (menusBean.isList()) {
                        // Not null-checked because swipeRefresh exists with the adapter in list mode.
                        swipeRefresh.setRefreshing(false);
                    }
                    else {
                        // Non-list mode binds the header again after each page that returns rows,
                        // using rootView.
                        bindHeader(rootView);
                        // The footer count check keeps a single "more" view across repeated loads.
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMoreView(menusBean));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        //only: 埋点
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId,
            secondLevelMenuId,
            firstLevelMenuName,
            secondLevelMenuName,
            menusBean.getId(),
            menusBean.getName());
        // Restarts paging; the page 1 response replaces the rows.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        //only: 埋点
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId,
            secondLevelMenuId,
            firstLevelMenuName,
            secondLevelMenuName,
            menusBean.getId(),
            menusBean.getName());
        // Advanced before the request so the error callback can tell whether its page is still the
        // current one.
        pageNo++;
        loadPage(pageNo);
    }

    @Override
    public void loadData() {
        // Restarts from page 1 like onRefresh, but without the analytics event.
        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

        if (recyclerView != null) {
            // Each time this page is selected, the grid jumps back to its first row.
            recyclerView.scrollToPosition(0);
        }
    }
}
