/*
 * Shows one menu entry's tutorials as a paged list. It runs full screen with pull-to-refresh and
 * load-more, or embedded in an outer scrolling container. onCreateView builds the view and adapter
 * once and reuses them. loadData, onRefresh and onViewCreated start from the first or current
 * page, and onLoadMoreRequested asks for the next. loadPage subscribes to NetManager's tutorial
 * list through RxUtil.subscribeManaged and calls init on every received item. It then replaces
 * rows on page 1 or appends them, rolling pageNo back when a later page fails. Row taps open the
 * tutorial detail, and child taps like a tutorial once.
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
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptTutorialRankingAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.net.NetManager;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import rx.Subscriber;

public class CptRankingListTutorialFragment extends BaseCptFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Only set in list mode; null in embedded mode, hence the checks in the error and empty paths.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //缓存的rootView，需要判断是否已被加载到viewpager中，避免重复加载崩溃
        if (rootView != null) {
            // Detached first because a View can have only one parent and a kept root may still
            // hang on the old one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                refreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = rootView.findViewById(R.id.RecyclerView);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }

    private void setupRecyclerView() {
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CptTutorialRankingAdapter(R.layout.cpt_rv_item_ranking, null);
        adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> handleChildClick(adapter, view, position));

        recyclerView.setAdapter(adapter);
        // Load-more and the loading placeholder exist only in list mode; embedded lists get the
        // createMoreView footer once data arrives.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Logs the click with the menu path, then opens the tutorial detail for the tapped item.
        AnalyticsLogger.getInstance().logCategoryTripleEvent(this.firstLevelMenuId, this.secondLevelMenuId, this.firstLevelMenuName, this.secondLevelMenuName
                , menusBean.getId(), menusBean.getName());

        WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);

        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), item);
    }

    /**
     * Static, so it uses only its arguments; it does not check view.getId(), so every child tap
     * the adapter reports likes the tutorial.
     */
    private static void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
        // findViewById returns the view itself when its own id matches, so tapping the icon gives
        // the icon.
        ImageView iv_praise = view.findViewById(R.id.iv_praise);

        // Likes only once: a tap on an already liked item does nothing. The icon changes before
        // the request, and the id must parse as an int.
        if (item != null && !item.isLiked()) {
            item.setLiked(true);
            iv_praise.setImageResource(item.isLiked() ? R.mipmap.icon_praise : R.mipmap.bg_moments_praise);
            ApiManager.getInstance().praiseTutorial(Integer.parseInt(item.getId()));
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Resets paging and requests page 1, whose rows replace the current data.
        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(this.firstLevelMenuId, this.secondLevelMenuId, this.firstLevelMenuName, this.secondLevelMenuName
                , menusBean.getId(), menusBean.getName());

        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(this.firstLevelMenuId, this.secondLevelMenuId, this.firstLevelMenuName, this.secondLevelMenuName
                , menusBean.getId(), menusBean.getName());

        // pageNo is raised before the request, e.g. from 2 to 3, so onError can compare it with
        // the failed page.
        loadPage(++pageNo);
    }

    public void loadPage(final int page) {

        // With an RxJava 1 Subscriber, onCompleted follows the last onNext and onError ends the
        // stream without onCompleted, so each load reports "000" or "001" but not both.
        RxUtil.subscribeManaged(this,
                NetManager.getInstance().getTutorialList(UrlHelper.buildMenuUrl(this.menusBean, page, pageSize)),
                new Subscriber<WorkBean>() {
                    @Override
                    public void onCompleted() {
                        notifyLoadComplete("000");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                        // A failed later page puts pageNo back, e.g. from 3 to 2, so the next
                        // load-more retries page 3; if a refresh reset pageNo to 1 meanwhile, it
                        // stays.
                        if (page > 1 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        notifyLoadComplete("001");
                    }

                    @Override
                    public void onNext(WorkBean bean) {
                        // An empty page stops the spinner and ends load-more; on page 1 in list
                        // mode the empty view replaces the loading placeholder.
                        if (ValidationUtil.isListEmpty(bean.getList())) {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            if (adapter != null) {
                                adapter.loadMoreEnd();
                                if (page == 1 && menusBean.isList()) {
                                    adapter.setEmptyView(R.layout.view_empty, recyclerView);
                                }
                            }
                        } else {
                            // Each item's init runs before the adapter gets the list, on first and
                            // later pages alike.
                            for (int i = 0; i < bean.getList().size(); i++) {
                                bean.getList().get(i).init();
                            }

                            // The view and adapter exist only after the first onCreateView, which loads again.
                            if (adapter != null) {
                                // Page 1 replaces all rows, so a refresh drops earlier pages;
                                // later pages append.
                                if (page == 1) {
                                    adapter.setNewData(bean.getList());
                                } else {
                                    adapter.addData(bean.getList());
                                }
                                adapter.loadMoreComplete();

                                if (menusBean.isList()) {
                                    // refreshLayout is set with the adapter in list mode, so no null
                                    // check is needed here.
                                    refreshLayout.setRefreshing(false);
                                } else {
                                    // Embedded mode binds the header on the root and adds the
                                    // createMoreView footer only if none is present, so repeated
                                    // loads add one footer.
                                    bindHeader(rootView);
                                    if (adapter.getFooterLayoutCount() <= 0) {
                                        adapter.addFooterView(createMoreView(menusBean));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * adapter exists here because the first onCreateView builds it before this callback.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only while the list is empty; a kept rootView comes back with its rows.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }

    @Override
    public void onPageSelected() {
        // Selecting the page scrolls the list back to its first row.
        super.onPageSelected();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
