/*
 * Shows the tutorials for one menu entry in a two-column grid, in list mode or embedded mode
 * chosen by menu.isList(). The views and the adapter are built once and kept when the view is
 * re-created. Every load goes through loadTutorials, which subscribes through
 * RxUtil.subscribeManaged with a plain Subscriber. When the response is null and the network is
 * unavailable, it parses a bundled asset instead. Each item is initialised before it reaches the
 * adapter; page 1 replaces the data and later pages append. pageNo is pre-incremented for
 * load-more and moved back when that page fails.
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
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptNomalListTutorialAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import rx.Subscriber;

public class TutorialListFragment3 extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created once in setupRecyclerView and kept along with rootView, so pages already loaded
     * survive when the view is re-created.
     */
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    /**
     * Set only in list mode; otherwise it stays null, so every use either null-checks it or is
     * guarded by menu.isList().
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View rootView;

    private void setupRecyclerView() {
        DsGridLayoutManager layoutManager = new DsGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CptNomalListTutorialAdapter(R.layout.item_submit_list_cpr, null);
        // The click is logged, then the tapped tutorial opens its detail screen.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            AnalyticsLogger.getInstance().logCategoryTripleEvent(
                    firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
            TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), listBean);
        });
        recyclerView.setAdapter(adapter);
        // Load-more, its footer and the empty view apply only in list mode.
        if (menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.empty_view, recyclerView);
        }
    }

    public void loadTutorials(int page) {
        // Built from the menu, the requested page and the inherited pageSize.
        String url = UrlHelper.buildMenuUrl(menu, page, pageSize);
        RxUtil.subscribeManaged(this, ApiClient.getService().fetchWorkByUrl(url), new Subscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                // A null response starts the fallback. Offline, the bundled tutorials asset is
                // parsed. Online, json stays empty, and whatever that parses to goes through the
                // null check below.
                if (workBean == null) {
                    String json = "";
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        // fall back to the built-in tutorials
                        json = FileUtils.readAssetText(getContext(), "built-in-tutorials.json");
                    }
                    workBean = JsonUtils.fromJson(json, WorkBean.class);
                }
                // If there is still nothing, the error code is reported and the method returns
                // without touching the list or the spinner.
                if (workBean == null) {
                    notifyLoadComplete("001");
                    return;
                }
                // An empty list clears the spinner and ends load-more. On page 1 in list mode it
                // also switches to the no-data layout. With no adapter, the error code is reported
                // instead.
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (page == 1 && menu.isList()) {
                            adapter.setEmptyView(R.layout.rl_nodata, recyclerView);
                        }
                    } else {
                        notifyLoadComplete("001");
                    }
                } else {
                    // init() runs on every item before the adapter sees it.
                    for (int i = 0; i < workBean.getList().size(); i++) {
                        workBean.getList().get(i).init();
                    }

                    if (page == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }

                    adapter.loadMoreComplete();

                    // List mode only clears the spinner. Embedded mode binds the menu header again
                    // and adds the menu footer only once, guarded by the footer count.
                    if (menu.isList()) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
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
                // Clearing the spinner and marking load-more failed happen before the page
                // rollback below.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // Step back so a retry requests the same page again.
                if (page > 1 && pageNo == page) pageNo = page - 1;
                notifyLoadComplete("001");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the kept rootView is removed from its old parent before it is returned
        // again, because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (menu.isList()) {
                rootView = inflater.inflate(R.layout.frg_work_list, container, false);
                swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
                swipeRefreshLayout.setOnRefreshListener(this);
                // The spinner starts on so the first load shows progress. loadTutorials clears it
                // when data or an error arrives.
                swipeRefreshLayout.setRefreshing(true);
                recyclerView = rootView.findViewById(R.id.rv_list);
                swipeRefreshLayout.setColorSchemeResources(R.color.lib_theme_color_primary);
            } else {
                rootView = inflater.inflate(R.layout.frg_template_list, container, false);

                recyclerView = rootView.findViewById(R.id.rv_list);
                // In embedded mode the grid's size follows its content, so it is not marked as
                // fixed, and nested scrolling is turned off.
                recyclerView.setHasFixedSize(false);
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
        // pageNo is advanced before the request, which is why onError in loadTutorials moves it
        // back when that page fails.
        loadTutorials(++pageNo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The kept adapter already shows the later pages when the view is re-created.
        if (pageNo > 1 && !adapter.getData().isEmpty()) {
            return;
        }
        loadTutorials(pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
                menu.getId(), menu.getName());
        // Restarting from page 1 makes onNext replace the adapter data. loadData does the same
        // without the analytics event.
        pageNo = 1;
        loadTutorials(pageNo);
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadTutorials(pageNo);
    }

    @Override
    public void reset() {
        // Runs the base reset before scrolling back to the top. The loaded data is kept.
        super.reset();
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

}
