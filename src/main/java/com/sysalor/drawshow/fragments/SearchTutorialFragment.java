/*
 * Runs the tutorial search as a paged two-column list. loadData only wires the grid, adapter,
 * load-more footer, refresh and item taps. Each fetch goes through onPageSelected with a page
 * number, which loads works for queryText and lastQuery. Page 1 replaces the list or shows the
 * empty state; later pages append, end the list, or roll page back on error. page, queryText and
 * lastQuery are inherited fields.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptNomalListTutorialAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.util.ValidationUtil;

/**
 * The tutorials tab of the search results: the works search with search type 1 (tutorials), in a
 * two-column grid; a tap opens the tutorial.
 */
public class SearchTutorialFragment extends BaseSearchResultFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private CptNomalListTutorialAdapter adapter;

    public static SearchTutorialFragment newInstance() {
        SearchTutorialFragment fragment = new SearchTutorialFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void loadData() {
        mRecyclerView.setLayoutManager(new DsGridLayoutManager(getContext(), 2));
        adapter = new CptNomalListTutorialAdapter(R.layout.item_search_tutorial, null);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            WorkBean.ListBean tutorial = (WorkBean.ListBean) adapter.getItem(position);
            if (tutorial != null) {
                TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), tutorial);
            }
        });
    }

    @Override
    public void onPageSelected(int pageIndex) {
        if (!readyToLoad(pageIndex)) return;
        ServerApi.getInstance().loadWorks(this, queryText, lastQuery, 1, pageIndex, new ApiSubscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean workBean) {
                showContent();
                // An empty first page means no results. An empty later page means the end of the
                // list, so the footer stops asking.
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    if (pageIndex == 1) showEmpty();
                    else adapter.loadMoreEnd();
                    return;
                }
                // Page 1 comes from the first load or a refresh and replaces the items; other
                // pages append.
                if (pageIndex == 1) adapter.setNewData(workBean.getList());
                else adapter.addData(workBean.getList());
                adapter.loadMoreComplete();
            }

            @Override
            public void onCompleted() {
                // onNext never clears the refresh spinner. This handler and onError do, since one
                // of them always ends the request.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                if (pageIndex == 1) {
                    showEmpty();
                } else {
                    // Rolls page back so the next load-more asks for the same page again: a failed
                    // page 3 sets page to 2, and ++page makes it 3 again.
                    page = pageIndex - 1;
                    adapter.loadMoreFail();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: page is advanced before the call, so with page at 1 this requests page 2.
        onPageSelected(++page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        onPageSelected(page);
    }
}
