/*
 * Shows a ranking of works loaded from the menu's URL in a RecyclerView, as a paged
 * pull-to-refresh list or, when menu.isList() is false, as a non-scrolling block with one footer
 * built from the menu. Unlike the tutorial ranking, requests go through ServerApi.loadWorkDetail.
 * Child clicks are routed by view id: cell opens the detail, like updates the count and the icon,
 * and the avatar or header opens the user's page. Every time the view is created, a page is
 * loaded. A reused view first resets pageNo to 1, so the adapter's old data is replaced.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptRankingListAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

public class WorkRankingFragment extends BaseMenuFragment
        implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View rootView;
    private BaseQuickAdapter<WorkBean.ListBean, BaseViewHolder> adapter;

    private void setupRecyclerView() {
        DsLinearLayoutManager manager = new DsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The adapter starts empty. In list mode the loading placeholder is shown until loadPage
        // fills it.
        adapter = new CptRankingListAdapter(R.layout.dc_item_main_ranking_list, null);
        recyclerView.setAdapter(adapter);
        if (menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.dc_view_list_loading, recyclerView);
        }
        // Logs the three-level menu event, then opens the detail with false when the item exists.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            WorkBean.ListBean bean = (WorkBean.ListBean) adapter1.getItem(position);
            if (bean != null) {
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), bean, false);
            }
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            WorkBean.ListBean bean = (WorkBean.ListBean) adapter1.getItem(position);
            // The like image is looked up inside the clicked child view.
            ImageView imgLike = (ImageView) view.findViewById(R.id.like);
            switch (view.getId()) {
                case R.id.cell:
                    // Opens the same detail screen as a row click, but passes true instead of
                    // false.
                    SubmitDetailActivity.startDetail((BaseAppCompatActivity) getActivity(), bean, true);
                    break;
                case R.id.like:
                    // Only an item that is not yet liked reacts, so a second tap changes nothing.
                    if (bean != null && !bean.isLiked()) {
                        bean.setLiked(true);
                        // The count view is looked up by adapter position and may be null when not
                        // found. It shows likeCnt plus one, formatted by NumberFormatUtil.
                        TextView textCount = (TextView) adapter1.getViewByPosition(recyclerView, position, R.id.tv_collect);
                        if (textCount != null) {
                            textCount.setText(NumberFormatUtil.formatCount(NumberFormatUtil.increment(bean.getLikeCnt())));
                        }
                        // Because the item was just marked liked, the ternary always picks its
                        // first image resource.
                        imgLike.setImageResource(bean.isLiked() ? 2131689675 : 2131689507);
                        // The id goes through Integer.parseInt, which throws if the id is not
                        // numeric.
                        UserHelper.setCollectionType(Integer.parseInt(bean.getId()));
                    }
                    break;
                case R.id.user_icon:
                case R.id.layout_top:
                    if (bean != null) {
                        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), bean.getCreateCustId());
                    }
                    break;
            }
        });
    }

    public void loadPage(int page) {
        String url = UrlHelper.buildMenuUrl(menu, page, pageSize);
        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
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
                    // Page 1 replaces the adapter's data; later pages are appended.
                    if (page == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }
                    adapter.loadMoreComplete();

                    // Only list mode has a refresh layout. Block mode binds the menu item and adds
                    // the footer once; the footer count check keeps the page-1 reloads from
                    // onRefresh and loadData from stacking footers.
                    if (menu.isList()) {
                        if (adapter != null) {
                            refreshLayout.setRefreshing(false);
                        }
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
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // Rolls back only if the failed page is still current; since pageNo equals page
                // here, this is pageNo minus one. For example, if page 4 fails, pageNo becomes 3,
                // so the next load-more asks for 4 again.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }

                // onCompleted and onError report different codes to notifyLoadComplete.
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
            // The reused adapter still holds the loaded pages, so paging restarts at page 1,
            // whose result replaces them.
            pageNo = 1;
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
                // Block mode also declares that the RecyclerView's size may change with its
                // content.
                recyclerView.setHasFixedSize(false);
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
        // Runs on every view creation, including when the retained rootView is reused (then
        // pageNo is 1); the first time it loads the arguments' start page.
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
        // Back to the top after the base reset.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
