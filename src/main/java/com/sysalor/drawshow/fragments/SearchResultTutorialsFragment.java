/*
 * Lists tutorial search results in a three-column grid, loaded through ApiManager.searchWorks with
 * App.appType as the type argument. initView sets up the grid, swipe refresh and a
 * DetailPageAdapter with a load-more footer, and loadData fills that adapter, replacing it on page
 * 1 and appending on later pages. A page with fewer than 12 items ends paging. onRefresh and
 * onLoadMoreRequested drive loadData through the inherited currentPage, and a tap opens
 * TutorialDetailActivity with the tapped item.
 */
package com.sysalor.drawshow.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.DetailPageAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.util.ValidationUtil;

public class SearchResultTutorialsFragment extends BaseSearchResultFragment
        implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    private DetailPageAdapter adapter;
    @Override
    protected void initView() {
        DsGridLayoutManager layoutManager = new DsGridLayoutManager(getContext(),3);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);
        adapter = new DetailPageAdapter(R.layout.search_item,null);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setEnableLoadMore(true);
        // Attaching to mRecyclerView means reaching the footer calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClicked(quickAdapter,view,position));
    }
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Passes the adapter item at the tapped position, cast to WorkBean.ListBean, to
        // TutorialDetailActivity.
        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(),
                (WorkBean.ListBean) adapter.getItem(position));
    }
    private void stopRefreshing() {
        // Only stops the spinner when it is running.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadData(int page) {
        // Holds the page this request asked for so the callbacks can treat page 1 differently from
        // later pages.
        final int page2 = page;
        ApiManager.getInstance().searchWorks(this, keyword, userId, App.appType, page, new ApiCallback() {
            public void onResult(WorkBean workBean) {
                hideLoadingView();
                // No items on page 1 shows the empty view; on a later page it marks load-more as
                // finished.
                if (ValidationUtil.isListEmpty(workBean.getList())){
                    if (page2==1){
                        showEmptyView();
                    }else{
                        adapter.loadMoreEnd();
                    }
                }else{
                    // A first page replaces the adapter's data; any later page extends it.
                    if (page2 == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }
                    adapter.loadMoreComplete();
                    stopRefreshing();
                    // A short page is treated as the last one, e.g. 7 items are shown, then
                    // loadMoreEnd replaces the just-completed footer state so no page after it is
                    // requested.
                    if (workBean.getList().size() < 12) {
                        //没有更多了
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Any error, whatever the page, falls back to the empty view.
                showEmptyView();
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                // The untyped value is cast to WorkBean and processed by onResult.
                onResult((WorkBean) o);
            }
        });
    }
    @Override
    public void onRefresh() {
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances currentPage first, so the request is for the page after the last one loaded.
        loadData(++currentPage);
    }
}
