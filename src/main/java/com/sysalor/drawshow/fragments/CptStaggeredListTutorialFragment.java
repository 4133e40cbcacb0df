/*
 * Shows a two-column staggered grid of tutorials for menusBean, built and paged the same way as
 * the submit grid in this package. isList() chooses between a pull-to-refresh list with load-more
 * and an embedded grid with a header and one "more" footer. loadPage subscribes to the tutorial
 * endpoint through RxUtil, replaces rows for page 1 and appends later pages. When the first page
 * gives a null bean while offline, handleData parses tutorials bundled in the app's assets
 * instead. Each item is initialized before display, taps open tutorial detail, and results go to
 * notifyLoadComplete as "000" or "001".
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
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptStaggedTutorialAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsStaggeredGridLayoutManager;
import com.sysalor.drawshow.manager.net.ApiManager;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;

/**
 * drawshow
 * Description: 英文-所有分类-瀑布流布局
 */
public class CptStaggeredListTutorialFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Null outside list mode; outside the list-mode branches every use is null-checked.
     */
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Created once with no data and kept with rootView, so rows survive view recreation.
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
                swipeRefresh.setRefreshing(true);
                swipeRefresh.setColorSchemeResources(R.color.main);
            }
            else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }

    private void setupRecyclerView() {
        StaggeredGridLayoutManager manager = new DsStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Uses the same item layout as the submit grid, bound by the tutorial adapter.
        adapter = new CptStaggedTutorialAdapter(R.layout.cpt_rv_item_staggered_submit_new, null);
        recyclerView.setAdapter(adapter);
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            // The loading view stays until page 1 returns rows or handleData swaps it for
            // view_empty.
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }

        //设置Item点击事件
        adapter.setOnItemClickListener((adapter1, view1, position) -> openTutorial(adapter1, view1, position));
    }

    /**
     * 打开教程详情
     */
    private void openTutorial(BaseQuickAdapter adapter1, View view1, int position) {
        //only: 埋点
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId,
            secondLevelMenuId,
            firstLevelMenuName,
            secondLevelMenuName,
            menusBean.getId(),
            menusBean.getName());

        // The analytics event above is logged before the item is looked up.
        WorkBean.ListBean item = (WorkBean.ListBean) adapter1.getItem(position);
        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), item);
    }

    @Override
    public void loadData() {
        // Same restart as onRefresh, without the analytics event.
        pageNo = 1;
        loadPage(pageNo);
    }

    public void loadPage(final int page) {
        String url = UrlHelper.buildMenuUrl(menusBean, page, pageSize);
        RxUtil.subscribeManaged(this, ApiManager.getApi().getTutorials(url), new rx.Subscriber<WorkBean>() {
            @Override
            public void onCompleted() {
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // Only the newest page rolls back. If load-more set pageNo to 4 and page 4 fails,
                // pageNo becomes 3 and the next load-more retries 4. A refresh that has already
                // reset pageNo to 1 is not undone.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(WorkBean bean) {
                handleData(bean);
            }

            private void handleData(WorkBean bean) {
                // The fallback checks the pageNo field, not the page argument, so it applies only
                // while page 1 is current.
                if (bean == null && pageNo == 1) {
                    String json = "";
                    //没有网络时取内置的教程数据
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        json = FileUtils.readAssetText(getContext(), "built-in-tutorials.json");
                    }
                    bean = JsonUtils.fromJson(json, WorkBean.class);
                }
                // A bean with no items ends paging, and on page 1 in list mode the loading view
                // becomes view_empty.
                if (bean != null && ValidationUtil.isListEmpty(bean.getList())) {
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
                // A bean still null after the fallback leaves the adapter, spinner and load-more
                // state as they were.
                if (bean == null) {
                    return;
                }
                for (int i = 0; i < bean.getList().size(); i++) {
                    // Every item is initialized before the adapter receives the list.
                    bean.getList().get(i).init();
                }

                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    if (page == 1) {
                        adapter.setNewData(bean.getList());
                    } else {
                        adapter.addData(bean.getList());
                    }

                    // Called after the data change so load-more can fire again for the next page.
                    adapter.loadMoreComplete();

                    //如果是列表
                    if (menusBean.isList()) {
                        // Not null-checked because swipeRefresh exists with the adapter in list mode.
                        swipeRefresh.setRefreshing(false);
                    }
                    else {
                        // Non-list mode binds the header again after each page that returns rows.
                        bindHeader(rootView);

                        // The count check keeps one "more" footer however many pages load.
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
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId,
            secondLevelMenuId,
            firstLevelMenuName,
            secondLevelMenuName,
            menusBean.getId(),
            menusBean.getName());
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId,
            secondLevelMenuId,
            firstLevelMenuName,
            secondLevelMenuName,
            menusBean.getId(),
            menusBean.getName());
        // Incremented before the request so onError can compare it with the page that failed.
        pageNo++;
        loadPage(pageNo);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

        if (recyclerView != null) {
            // Scrolls back to the first tutorial whenever this page is selected.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Uses the current pageNo instead of resetting it, unlike loadData and onRefresh, and only
        // while the list is empty; a retained adapter keeps its rows.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }
}
