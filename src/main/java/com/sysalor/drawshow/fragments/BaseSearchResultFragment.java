package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysalor.drawshow.R;

/**
 * Base for search-result pages with loading, empty and content states. Subclasses supply loadData.
 */
public abstract class BaseSearchResultFragment extends RxBaseFragment {

  public String queryText = "";
  public String lastQuery = "";
  public int page = 1;
  protected boolean userVisible;
  protected boolean viewCreated;
  @BindView(R.id.list)
  RecyclerView mRecyclerView;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.loading_page)
  LinearLayout mLoadingPage;
  @BindView(R.id.empty_page)
  LinearLayout mEmptyPage;
  private Unbinder unbinder;
  private View rootView;
  /** A page asked for before the list existed (the results screen asks in its onCreate); 0 if none. */
  private int pendingPage;

  protected abstract void loadData();

  public void onPageSelected(final int pageItem) {
    if (viewCreated && !userVisible) {
    }

  }

  @SuppressLint("InflateParams")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The root view is inflated once, then reused whenever the view is recreated; it is bound
    // again each time, as onDestroyView unbinds it. viewCreated stays true from then on.
    if (rootView == null) {
      rootView = LayoutInflater.from(getContext())
          .inflate(R.layout.fragment_base_search_result, null);
      viewCreated = true;
    }
    unbinder = ButterKnife.bind(this, rootView);
    // A reused root may still be attached to its old parent. Detaching it first avoids the "child
    // already has a parent" error when the framework adds it again.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // loadData must deliver its result asynchronously. showLoading runs after it and would cover
    // any state set synchronously.
    loadData();
    showLoading();
    if (pendingPage > 0) {
      int pageItem = pendingPage;
      pendingPage = 0;
      onPageSelected(pageItem);
    }
  }

  /**
   * Whether the list is there to take a page's results; if not, the page is loaded once it is, so
   * that an answer arriving first is not lost.
   */
  protected boolean readyToLoad(int pageItem) {
    if (!viewCreated) {
      pendingPage = pageItem;
    }
    return viewCreated;
  }

  protected void onUserHidden() {

  }

  protected void onUserShown() {

  }

  /**
   * Each state switch is skipped while the views are unbound. Content is shown by hiding both the
   * loading and empty pages.
   */
  public void showContent() {
    if (mLoadingPage != null && mSwipeRefreshLayout != null && mEmptyPage != null) {
      mLoadingPage.setVisibility(View.GONE);
      mEmptyPage.setVisibility(View.GONE);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      userVisible = true;
      onUserShown();
    } else {
      userVisible = false;
      onUserHidden();
    }
  }

  public void showEmpty() {
    if (mLoadingPage != null && mSwipeRefreshLayout != null && mEmptyPage != null) {
      mLoadingPage.setVisibility(View.GONE);
      mEmptyPage.setVisibility(View.VISIBLE);
    }

  }

  public void showLoading() {
    if (mLoadingPage != null && mSwipeRefreshLayout != null && mEmptyPage != null) {
      mLoadingPage.setVisibility(View.VISIBLE);
      mEmptyPage.setVisibility(View.GONE);
    }

  }

}
