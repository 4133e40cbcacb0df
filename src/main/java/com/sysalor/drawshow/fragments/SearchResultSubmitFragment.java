/*
 * Shows search results for submitted works in a three-column grid, fetched page by page through
 * ApiManager.searchWorks with 0 as its type argument and the inherited keyword and userId fields.
 * initView builds the adapter, the load-more footer and swipe-to-refresh, and loadData's callbacks
 * rely on that adapter, so initView has to run before any page result arrives. onRefresh resets
 * currentPage to 1 and onLoadMoreRequested advances it, and both hand the page to loadData. Page 1
 * replaces the list and later pages are appended. Tapping a work opens SubmitDetailActivity.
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

public class SearchResultSubmitFragment extends BaseSearchResultFragment
        implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    private PersonalWorkListAdapter adapter;
    /**
     * Attaches an empty argument Bundle; the search terms come from inherited fields, not from
     * these arguments.
     */
    public static SearchResultSubmitFragment newInstance(){
        Bundle bundle = new Bundle();
        SearchResultSubmitFragment fragment = new SearchResultSubmitFragment();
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
        // Binding to mRecyclerView lets the adapter call onLoadMoreRequested when the footer
        // scrolls into view.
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
        // A position with no bean behind it is ignored instead of opening an empty detail page.
        if (info == null) {
            return;
        }
        SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(),info, false);
    }

    /**
     * Clears the spinner only while it is showing, and does nothing if the layout is not bound.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadData(int page) {
        // Keeps the page this request asked for, because currentPage may move on before the reply
        // arrives and the callbacks must compare against the original value.
        final int page2 = page;
        ApiManager.getInstance().searchWorks(this, keyword, userId, 0, page, new ApiCallback() {
            public void onResult(WorkBean workBean) {
                hideLoadingView();
                // An empty list on page 1 means no results at all, so the empty view is shown; on
                // a later page it means the list is exhausted, so the footer switches to its end
                // state.
                if (ValidationUtil.isListEmpty(workBean.getList())){
                    if (page2==1){
                        showEmptyView();
                    }else{
                        adapter.loadMoreEnd();
                    }
                }else{
                    // Page 1 (first load or refresh) replaces the data; any later page is appended
                    // after the existing items.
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
                if (page2 == 1) {
                    showEmptyView();
                } else {
                    adapter.loadMoreFail();
                    // Rolls the counter back so the next load-more retries the failed page, e.g.
                    // page 3 fails, currentPage drops to 2, and the next ++ asks for 3 again; if a
                    // refresh has already reset currentPage to 1, the check fails and it is left
                    // alone.
                    if (currentPage == page2) {
                        currentPage--;
                    }
                }
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                // The generic callback delivers an untyped object, which is cast to WorkBean and
                // routed into onResult.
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
        // Pre-increment advances currentPage before the request, so with currentPage 2 this loads
        // page 3.
        loadData(++currentPage);
    }
}
