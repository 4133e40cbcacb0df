/*
 * Shows one menu entry's submitted works as a paged list. It runs full screen with pull-to-refresh
 * and load-more, or embedded in an outer scrolling container. onCreateView builds the view and
 * adapter once and reuses them. loadData, onRefresh and onViewCreated start from the first or
 * current page, and onLoadMoreRequested asks for the next. loadPage fetches through
 * ApiManager.getWorkList, replacing rows on page 1, appending later ones and rolling pageNo back
 * when a later page fails. Taps open a work's detail or its creator's page, and the praise icon
 * likes a work once, updating the row before the request.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.CptRankingListAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

public class CptRankingListSubmitFragment extends BaseCptFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Exists only in list mode; the callbacks check it for null because embedded mode never sets
     * it.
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
            // A kept root may still be attached to its old parent, and a View can have only one
            // parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // List mode starts the refresh spinner at once; loadPage's callbacks stop it.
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
                // Embedded mode lets the list size follow its rows and footer, and disables nested
                // scrolling so the outer container scrolls.
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }

    private void setupRecyclerView() {
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //作品提交数据
        adapter = new CptRankingListAdapter(R.layout.cpt_rv_item_ranking_new, null);
        recyclerView.setAdapter(adapter);

        // Load-more and the loading placeholder exist only in list mode; embedded lists get the
        // createMoreView footer once data arrives.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }

        adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> handleChildClick(adapter, view, position));
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Logs the click with the menu path, then opens the work's detail passing false; a null
        // item opens nothing.
        AnalyticsLogger.getInstance().logCategoryTripleEvent(this.firstLevelMenuId, this.secondLevelMenuId, this.firstLevelMenuName, this.secondLevelMenuName
                , menusBean.getId(), menusBean.getName());

        WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
        if (item != null) {
            SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), item, false);
        }
    }

    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
        // View.findViewById returns the view itself when its own id matches, so a tap on iv_praise
        // yields that icon here.
        ImageView iv_praise = view.findViewById(R.id.iv_praise);

        switch (view.getId()) {
            case R.id.iv_reply:
                // Opens the same detail screen as a row tap, but passes true instead of false.
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getActivity(), item, true);
                break;

            case R.id.headView:
                // Opens the page of the customer who created the work.
                if (item != null) {
                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), item.getCreateCustId());
                }
                break;

            case R.id.iv_praise:
                // Likes only once: a tap on an item already liked does nothing.
                if (item != null && !item.isLiked()) {
                    item.setLiked(true);
                    // The null check skips the text when getViewByPosition finds no bound row
                    // view; otherwise the row shows the formatted count plus one.
                    TextView tv_praiseCount = (TextView) adapter.getViewByPosition(recyclerView, position, R.id.tv_praiseCount);
                    if (tv_praiseCount != null) {
                        tv_praiseCount.setText(NumberFormatUtil.formatCount(NumberFormatUtil.increment(item.getLikeCnt())));
                    }
                    // isLiked() is true at this point, so the liked icon is set.
                    iv_praise.setImageResource(item.isLiked() ? R.mipmap.icon_praise : R.mipmap.bg_moments_praise);
                    // The id must parse as an int; Integer.parseInt throws NumberFormatException
                    // otherwise.
                    ApiManager.getInstance().praiseWork(Integer.parseInt(item.getId()));
                }
                break;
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
        String url = UrlHelper.buildMenuUrl(this.menusBean, page, pageSize);
        ApiManager.getInstance().getWorkList(this, url, new ApiCallback<WorkBean>() {
            @Override
            public void onCompleted() {
                // Only reports completion; the spinner is stopped in onNext or onError.
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // A failed later page puts pageNo back, e.g. from 3 to 2, so the next load-more
                // retries page 3; when a refresh has reset pageNo to 1 the check fails and it
                // stays.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(WorkBean bean) {
                // An empty page stops the spinner and ends load-more; on page 1 in list mode the
                // empty view replaces the loading placeholder.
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
                } else if (adapter != null) {
                    // The view and adapter exist only after the first onCreateView, which loads again.
                    if (page == 1) {
                        // Page 1 replaces all rows, so a refresh drops earlier pages; later pages
                        // append.
                        adapter.setNewData(bean.getList());
                    } else {
                        adapter.addData(bean.getList());
                    }
                    adapter.loadMoreComplete();

                    if (menusBean.isList()) {
                        if (adapter != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // Embedded mode binds the header on the root and adds the createMoreView
                        // footer only if none is present, so repeated loads add one footer.
                        bindHeader(rootView);
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMoreView(menusBean));
                        }
                    }
                }
            }
        });

    }

    /**
     * adapter is created by setupRecyclerView during the first onCreateView, which runs before
     * this callback.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loads the current pageNo as soon as the view exists, but only while the list is empty;
        // a kept rootView comes back with its rows.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }

    @Override
    public void onPageSelected() {
        // Selecting the page again scrolls the list back to its first row.
        super.onPageSelected();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
