/*
 * Shows a two-column grid of submitted works for one menu entry, fetching each page from a URL
 * that UrlHelper builds from menusBean, the page number and pageSize. menusBean.isList() picks the
 * mode when the view is first built. List mode has pull-to-refresh, a load-more footer and loading
 * and empty views. The other mode is a grid with nested scrolling off, which calls bindHeader and
 * adds one createMoreView footer. loadData, onRefresh, onLoadMoreRequested and onViewCreated all
 * call loadPage and share pageNo, and the view and adapter are built once and then reused.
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
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptNomalListSubmitAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

public class CptNomalListSubmitFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    /**
     * Any child-view click the adapter reports ends up here whichever view was tapped, and opens
     * the item creator's user center. A null item is ignored. The cast requires the host activity
     * to be a BaseAppCompatActivity.
     */
    private void onAuthorClick(BaseQuickAdapter adapter, View view, int position) {
        WorkBean.ListBean listBean=(WorkBean.ListBean)adapter.getItem(position);
        if(listBean!=null){
            CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(),listBean.getCreateCustId());
        }
    }

    private void onSubmitClick(BaseQuickAdapter adapter, View view, int position) {
        // The event is logged before the item is looked up, so it fires even when the item is null
        // and nothing opens.
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        WorkBean.ListBean listBean=(WorkBean.ListBean)adapter.getItem(position);
        if(listBean!=null){
            SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(),listBean,false);
        }
    }

    private void initRecyclerView() {
        DsGridLayoutManager gridLayoutManager = new DsGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with no rows. loadPage fills it with setNewData for page 1 and with
        // addData for later pages.
        adapter = new CptNomalListSubmitAdapter(R.layout.cpt_rv_item_nomal_submit, null);
        recyclerView.setAdapter(adapter);
        // Only list mode pages on scroll. view_loading stays as the empty view until page 1
        // arrives empty and view_empty replaces it.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }
        adapter.setOnItemClickListener((adapter, view, position) -> onSubmitClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onAuthorClick(adapter, view, position));
    }

    @Override
    public void loadData() {
        // Resetting to 1 makes the response replace the rows instead of appending to them.
        pageNo = 1;
        loadPage(pageNo);
    }

    public void loadPage(final int page) {
        // page is captured as final so that each callback checks the page it requested, not
        // whatever pageNo holds when the response arrives.
        String url = UrlHelper.buildMenuUrl(menusBean, page, pageSize);
        ApiManager.getInstance().getWorkList(this, url, new ApiCallback<WorkBean>() {
            @Override
            public void onNext(WorkBean data) {
                // An empty page ends paging. On page 1 in list mode it also clears old rows, so a
                // refresh that returns nothing shows view_empty rather than stale works.
                if (ValidationUtil.isListEmpty(data.getList())) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (page == 1 && menusBean.isList()) {
                            adapter.setNewData(null);
                            adapter.setEmptyView(R.layout.view_empty, recyclerView);
                            refreshLayout.setRefreshing(false);
                        }
                    }
                    return;
                }

                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    if (page == 1) {
                        adapter.setNewData(data.getList());
                    } else {
                        adapter.addData(data.getList());
                    }
                    adapter.loadMoreComplete();

                    if (menusBean.isList()) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        bindHeader(rootView);
                        // The footer count check keeps repeated page-1 loads in non-list mode from
                        // stacking several footers.
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMoreView(menusBean));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // refreshLayout is set only in list mode, which is why it is null-checked here.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // This undoes the increment from onLoadMoreRequested so the failed page is asked
                // for again. Example: pages 1 and 2 are loaded, load-more sets pageNo to 3, and
                // that request fails. Since 3 == pageNo, pageNo goes back to 2 and the next scroll
                // requests 3 again. If a refresh has meanwhile reset pageNo to 1, then 3 != 1 and
                // the reset stands.
                if (page > 1 && page == pageNo) {
                    pageNo = page - 1;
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
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept rootView may still hang on an earlier container, and a view can have only one
        // parent. It is detached here before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setOnRefreshListener(this);
                // The spinner shows from the start. In list mode, a loaded page or an error hides
                // it.
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                // refreshLayout stays null on this branch, so only list-mode code paths touch it
                // without a check.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            initRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // The pre-increment means pageNo already names the page in flight, which lets onError roll
        // it back.
        loadPage(++pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // The spinner started by the swipe is stopped by loadPage's callbacks.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Uses the current pageNo rather than resetting it, and only when no items are shown yet.
        // loadData is the path that forces page 1.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }
}
