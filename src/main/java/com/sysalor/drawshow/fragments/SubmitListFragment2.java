/*
 * Shows the works for one menu entry in a two-column grid, in one of two modes chosen by
 * menu.isList(). List mode has pull-to-refresh, a load-more footer and an empty view. Embedded
 * mode has no refresh layout, turns nested scrolling off and adds a footer from createMenuView.
 * onCreateView inflates the views once and keeps rootView, the views and the adapter when the view
 * is re-created; onViewCreated then either keeps the pages already loaded or loads pageNo. Every
 * load goes through loadWorks, which replaces the data on page 1, appends later pages, and passes
 * a completion or error code to notifyLoadComplete.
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
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptNomalListSubmitAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

public class SubmitListFragment2 extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created once in setupRecyclerView and kept along with rootView, so loaded data survives when
     * the view is re-created.
     */
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    /**
     * Set only in list mode and null in embedded mode. Every use either null-checks it or is
     * guarded by menu.isList().
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Kept across onCreateView calls. A non-null value means the views and the adapter are already
     * set up.
     */
    private View rootView;

    private void setupRecyclerView() {
        DsGridLayoutManager layoutManager = new DsGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CptNomalListSubmitAdapter(R.layout.item_submit_list_cpr, null);
        recyclerView.setAdapter(adapter);
        // Load-more, its footer and the empty view are used only in list mode.
        if(menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.empty_view, recyclerView);
        }
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The click is logged before the item is looked up.
            AnalyticsLogger.getInstance().logCategoryTripleEvent(
                    firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
            if (item == null) return;
            SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), item, false);
        });
        // Any child click opens the creator's user center, because the child view id is not
        // checked.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
            if (item == null) return;
            CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), item.getCreateCustId());
        });

    }

    public void loadWorks(int page) {
        // Built from the menu, the requested page and the inherited pageSize.
        String url = UrlHelper.buildMenuUrl(menu, page, pageSize);

        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                // An empty page clears the spinner and ends load-more. On page 1 in list mode, the
                // empty view is switched to the no-data layout.
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (page == 1 && menu.isList()) {
                            adapter.setEmptyView(R.layout.rl_nodata, recyclerView);
                        }
                    }
                } else {
                    if (page == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }

                    adapter.loadMoreComplete();

                    if(menu.isList()) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                            // In embedded mode the menu header is bound again, and the menu footer
                            // is added only when the adapter has no footer, so later pages do not
                            // stack footers.
                            bindMenuItem(rootView);
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMenuView(menu));
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                // Example: load-more for page 3 fails while pageNo is 3, so pageNo goes back to 2
                // and the next load-more asks for page 3 again. A failure on page 1, or on a page
                // that pageNo has already moved past, leaves pageNo unchanged.
                if (page > 1 && pageNo == page) pageNo = page - 1;
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the kept rootView is removed from its old parent first, because a view
        // can have only one parent and it is about to be returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (menu.isList()) {
                rootView = inflater.inflate(R.layout.frg_work_list, container, false);
                swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
                recyclerView = rootView.findViewById(R.id.rv_list);

                swipeRefreshLayout.setOnRefreshListener(this);
                // The spinner starts on so the first load shows progress. loadWorks clears it on
                // data or on error.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeResources(R.color.lib_theme_color_primary);

            } else {
                rootView = inflater.inflate(R.layout.frg_template_list, container, false);
                recyclerView = rootView.findViewById(R.id.rv_list);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
                menu.getId(), menu.getName());
        // pageNo is pre-incremented, and onError in loadWorks moves it back if that page fails.
        loadWorks(++pageNo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The kept adapter already shows the later pages when the view is re-created.
        if (pageNo > 1 && !adapter.getData().isEmpty()) {
            return;
        }
        loadWorks(pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
                menu.getId(), menu.getName());
        // onRefresh and loadData both restart from page 1. onRefresh also logs an analytics event.
        pageNo = 1;
        loadWorks(pageNo);
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadWorks(pageNo);
    }

    @Override
    public void reset() {
        // Only scrolls back to the top; the loaded data is left as it is.
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
