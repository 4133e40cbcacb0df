/*
 * Shows paged work search results in a three-column grid. loadData builds the layout manager,
 * adapter, load-more footer and refresh listener. onRefresh resets the inherited page to 1 and
 * onLoadMoreRequested advances it, and both go through onPageSelected, which queries ServerApi
 * with the inherited queryText and lastQuery. Its subscriber replaces the list for page 1 and
 * appends later pages, so adapter must exist, that is loadData must have run, before any non-empty
 * result or later-page callback arrives.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.PersonalWorkListAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.util.ValidationUtil;

public class SearchWorkFragment extends BaseSearchResultFragment
    implements BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener{
  private PersonalWorkListAdapter adapter;

  public static SearchWorkFragment newInstance() {
    Bundle args = new Bundle();
    SearchWorkFragment fragment = new SearchWorkFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Checks both for null and for the current state, so the several callbacks of one load can each
   * call it.
   */
  private void stopRefreshing() {
    if (null != mSwipeRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  protected void loadData() {
    DsGridLayoutManager layoutManager = new DsGridLayoutManager(getContext(), 3);
    mRecyclerView.setLayoutManager(layoutManager);

    adapter = new PersonalWorkListAdapter(R.layout.personal_work_item_normal, null);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    mRecyclerView.setAdapter(adapter);

    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.app_main_color);

    // The lambda's adapter parameter shadows the field, and a null item is skipped; the host must
    // be a BaseAppCompatActivity for the cast to succeed.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      WorkBean.ListBean bean = (WorkBean.ListBean) adapter.getItem(position);

      if (bean == null) return;

      SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), bean, false);
    });
  }

  @Override
  public void onPageSelected(int page) {
    ServerApi.getInstance().loadWorks(
        this, queryText, lastQuery, 1, page, new ApiSubscriber<WorkBean>() {
          @Override
          public void onNext(WorkBean data) {
            showContent();

            // On an empty result the spinner is not stopped here; onCompleted stops it.
            if (ValidationUtil.isListEmpty(data.getList())) {
              if (page == 1) {
                showEmpty();
              } else {
                adapter.loadMoreEnd();
              }
            } else {
              if (page == 1) {
                adapter.setNewData(data.getList());
              } else {
                adapter.addData(data.getList());
              }

              adapter.loadMoreComplete();
              stopRefreshing();
            }
          }

          @Override
          public void onError(Throwable e) {
            // An error on the first page shows the empty state; a later page marks load-more failed.
            if (page == 1) {
              showEmpty();
            } else {
              // Rolls the field back, e.g. a failed page 3 leaves page at 2, so the next load-more
              // requests page 3 again.
              SearchWorkFragment.this.page = page - 1;
              adapter.loadMoreFail();
            }
            stopRefreshing();
          }

          @Override
          public void onCompleted() {
            stopRefreshing();
          }
        });
  }

  @Override
  public void onLoadMoreRequested() {
    // Pre-increment: with page at 2 this requests page 3 and stores 3.
    onPageSelected(++page);
  }

  @Override
  public void onRefresh() {
    page = 1;
    onPageSelected(page);
  }
}
