/*
 * Shows search results in a three-column grid like SearchResultSubmitFragment but passes 1 as the
 * type argument to ApiManager.searchWorks, together with the inherited keyword and userId.
 * initView creates the adapter, the load-more footer and the refresh listener, and loadData's
 * callbacks write into that adapter. onRefresh restarts at page 1 and onLoadMoreRequested
 * pre-increments currentPage before calling loadData. Here an error on any page shows the empty
 * view, and currentPage is not rolled back. Tapping an item opens SubmitDetailActivity.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.PersonalWorkListAdapter;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.util.ValidationUtil;

public class SearchResultSubmitTutorialFragment extends BaseSearchResultFragment
        implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    private PersonalWorkListAdapter adapter;
    /**
     * Returns a fresh instance with an empty argument Bundle; nothing is read back from it in this
     * class.
     */
    public static SearchResultSubmitTutorialFragment newInstance(){
        Bundle bundle = new Bundle();
        SearchResultSubmitTutorialFragment fragment = new SearchResultSubmitTutorialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        DsGridLayoutManager layoutManager = new DsGridLayoutManager(getContext(),3);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new PersonalWorkListAdapter(R.layout.search_item,null);
        // 设置加载更多View
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setEnableLoadMore(true);
        // Registering with the RecyclerView makes scrolling onto the footer call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);

        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClicked(quickAdapter,view,position));
    }
    /**
     * 作品点击事件
     * @param quickAdapter
     * @param view
     * @param position
     */
    private void onItemClicked(BaseQuickAdapter quickAdapter, View view, int position) {
        WorkBean.ListBean info = (WorkBean.ListBean) quickAdapter.getItem(position);
        // Ignores taps on positions the adapter has no item for.
        if (info == null) {
            return;
        }
        SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), info, false);
    }

    /**
     * Safe to call from every callback, since it only acts while the refresh spinner is actually
     * showing.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadData(int page) {
        // Captures the requested page so each callback knows whether it is handling the first page
        // or a later one.
        final int page2 = page;
        ApiManager.getInstance().searchWorks(this, keyword, userId, 1, page, new ApiCallback() {
            public void onResult(WorkBean workBean) {
                hideLoadingView();
                // With no items, page 1 shows the empty view, while a later page marks load-more
                // as finished so no further pages are requested.
                if (ValidationUtil.isListEmpty(workBean.getList())){
                    if (page2==1){
                        showEmptyView();
                    }else{
                        adapter.loadMoreEnd();
                    }
                }else{
                    // Page 1 swaps in the new list and later pages are added to the end;
                    // loadMoreComplete then lets the footer trigger the next page.
                    if (page2 == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }
                    adapter.loadMoreComplete();
                    stopRefreshing();
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Any failure, on the first page or a later one, switches to the empty view, and
                // currentPage keeps the value that onLoadMoreRequested gave it.
                showEmptyView();
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                // Casts the untyped item to WorkBean and hands it to onResult.
                onResult((WorkBean) o);
            }
        });
    }
    @Override
    public void onRefresh() {
        // Resetting to 1 makes the result replace the list instead of appending.
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // currentPage is incremented before loadData runs, so 1 becomes a request for page 2.
        loadData(++currentPage);
    }
}
