/*
 * Shows one menu's tutorial categories in a two-column grid, fetching pages from a URL built from
 * the inherited menu, page number and pageSize. menu.isList() chooses the mode. List mode has a
 * swipe-refresh layout, a load-more footer and an empty view, while the other mode has a bare
 * RecyclerView and instead gets the bound menu item and a menu footer. The root view is inflated
 * once and reused across onCreateView calls. Every load goes through loadTutorials, whose
 * subscriber updates the adapter, the spinner and pageNo.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptNomalListTutorialSortAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.bean.TutorialsSortBean;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;

import rx.Subscriber;

/**
 * 列表形式，两列宽的样式
 */
public class Type8Variant1Fragment extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  private View rootView;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
      // The reused adapter still holds the loaded pages, so paging restarts at page 1, whose
      // result replaces them.
      pageNo = 1;
    } else {
      if (menu.isList()) {
        rootView = inflater.inflate(R.layout._fr_menu_swipe, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(true);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_main_color);
      } else {
        // No refresh layout exists in this mode, so swipeRefreshLayout stays null; the callbacks
        // check it except in the list-only branch.
        rootView = inflater.inflate(R.layout._fr_menu_recyclerview, container, false);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
      }
      setupRecyclerView();
    }

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Loads the current pageNo: the arguments' start page on first creation, page 1 for a
    // reused root.
    loadTutorials(pageNo);
  }

  /**
   * Runs once per inflated root. Only list mode wires load-more and the empty view, so the other
   * mode never asks for a second page.
   */
  private void setupRecyclerView() {
    DsGridLayoutManager layoutManager = new DsGridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new CptNomalListTutorialSortAdapter(null);
    recyclerView.setAdapter(adapter);

    if (menu.isList()) {
      adapter.setLoadMoreView(new LoadMoreFooterView());
      adapter.setEnableLoadMore(true);
      adapter.setOnLoadMoreListener(this, recyclerView);
      adapter.setEmptyView(R.layout.menu_empty_view, recyclerView);
    }

    // Logs the three menu levels, then opens the tapped category; the lambda's adapter parameter
    // shadows the field.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      AnalyticsLogger.getInstance().logCategoryTripleEvent(
          firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
          menu.getId(), menu.getName());
      openCategory((TutorialsSortBean.ListBean) adapter.getItem(position));
    });
  }

  @Override
  public void onRefresh() {
    AnalyticsLogger.getInstance().logReturnEvent(
        firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
        menu.getId(), menu.getName());
    pageNo = 1;
    loadTutorials(pageNo);
  }

  @Override
  public void loadData() {
    pageNo = 1;
    loadTutorials(pageNo);
  }

  @Override
  public void onLoadMoreRequested() {
    AnalyticsLogger.getInstance().logTieredEvent(
        firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
        menu.getId(), menu.getName());
    // Pre-increment: with pageNo 2 this fetches page 3 and stores 3 before the request starts.
    loadTutorials(++pageNo);
  }

  public void loadTutorials(int page) {
    // The page argument, not pageNo, decides between replacing and appending, so a page 1 response
    // always resets the list.
    RxUtil.subscribeManaged(
        this, ApiClient.getService().fetchTutorialsSortByUrl(UrlHelper.buildMenuUrl(menu, page, pageSize)),
        new Subscriber<TutorialsSortBean>() {
          @Override
          public void onNext(TutorialsSortBean data) {
            if (ValidationUtil.isListEmpty(data.getList())) {
              if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
              }
              if (adapter != null) {
                adapter.loadMoreEnd();
                // Only an empty first page in list mode swaps in the second empty layout; later
                // empty pages just end load-more.
                if (page == 1 && menu.isList()) {
                  adapter.setEmptyView(R.layout.menu_empty_view2, recyclerView);
                }
              }
            } else {
              if (page == 1) {
                adapter.setNewData(data.getList());
              } else {
                adapter.addData(data.getList());
              }

              adapter.loadMoreComplete();
              if (menu.isList()) {
                swipeRefreshLayout.setRefreshing(false);
              } else {
                bindMenuItem(rootView);

                // The footer-count check adds the menu footer on the first non-empty load only,
                // not on every reload.
                if (adapter.getFooterLayoutCount() <= 0) {
                  adapter.addFooterView(createMenuView(menu));
                }
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            if (swipeRefreshLayout != null) {
              swipeRefreshLayout.setRefreshing(false);
            }

            if (adapter != null) {
              adapter.loadMoreFail();
            }

            // Steps back so a retry fetches the page that failed.
            if (page > 1 && page == pageNo) {
              // A failure whose page no longer matches pageNo, e.g. after a refresh reset it to 1,
              // leaves pageNo alone.
              pageNo = page - 1;
            }

            // RxJava ends a stream with either onError or onCompleted, so each load calls
            // notifyLoadComplete once: "001" here and "000" on completion.
            notifyLoadComplete("001");
          }

          @Override
          public void onCompleted() {
            notifyLoadComplete("000");
          }
        });
  }

  @Override
  public void reset() {
    super.reset();

    if (recyclerView != null) {
      // recyclerView is null until the first onCreateView, hence the check.
      recyclerView.scrollToPosition(0);
    }
  }
}
