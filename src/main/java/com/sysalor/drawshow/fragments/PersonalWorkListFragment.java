/*
 * Shows works for the current search query in a three-column grid, with pull-to-refresh and paged
 * load-more. onRefresh resets page to 1 and onLoadMoreRequested pre-increments it; both then call
 * onPageSelected, which requests that page. Page 1 replaces the adapter data and any later page is
 * appended. The page counter, the query fields and readyToLoad are inherited from
 * BaseSearchResultFragment. A failed later page moves the counter back, so the next load-more asks
 * for the same page again.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.PersonalWorkListAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

public class PersonalWorkListFragment extends BaseSearchResultFragment implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    private PersonalWorkListAdapter adapter;

    public static PersonalWorkListFragment newInstance() {
        Bundle args = new Bundle();
        PersonalWorkListFragment fragment = new PersonalWorkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onNext, onCompleted and onError, so it checks that the layout exists and is
     * refreshing before clearing the spinner.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void loadData() {
        // Builds the grid and wires the listeners but fetches nothing. The first request comes
        // from onPageSelected.
        DsGridLayoutManager layoutManager = new DsGridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PersonalWorkListAdapter(R.layout.item_search_result_pic, null);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lib_theme_color_primary);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            WorkBean.ListBean data = (WorkBean.ListBean) adapter.getItem(position);
            if (data == null) return;

            SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), data, false);
        });
    }

    @Override
    public void onPageSelected(int pageIndex) {
        // The inherited readyToLoad gate decides whether this page may be requested. When it
        // returns false, no request is made.
        if (!readyToLoad(pageIndex)) return;
        ServerApi.getInstance().loadWorks(this, queryText, lastQuery, 0, pageIndex, new ApiSubscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                showContent();
                // An empty result shows the empty state on page 1 and ends load-more on later
                // pages. In this case the spinner is cleared by onCompleted, not here.
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    if (pageIndex == 1) showEmpty();
                    else adapter.loadMoreEnd();
                    return;
                }
                if (pageIndex == 1) adapter.setNewData(workBean.getList());
                else adapter.addData(workBean.getList());
                adapter.loadMoreComplete();
                stopRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // An error on page 1 shows the empty state; a later page marks load-more failed.
                if (pageIndex == 1) {
                    showEmpty();
                } else {
                    // Example: loading page 3 fails, so page goes back to 2, and the next
                    // onLoadMoreRequested asks for page 3 again.
                    page = pageIndex - 1;
                    adapter.loadMoreFail();
                }
                stopRefreshing();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request is sent, which is why onError has to move it back.
        onPageSelected(++page);
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes onNext replace the adapter data instead of appending to
        // it.
        page = 1;
        onPageSelected(page);
    }

}
