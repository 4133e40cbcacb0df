/*
 * Shows one page of lessons in a three-column grid with pull-to-refresh and load-more, driven by
 * an item presenter picked by this page's UI type and linked to the parent category presenter. The
 * adapter is created once in onCreate. The presenter, decoration and layout manager are created in
 * onViewCreated behind null checks, so a recreated view does not stack them. The presenter reports
 * back through showLoading, showError, showEmpty and showData. When it has no more pages,
 * load-more ends and one footer is added; a swipe refresh reloads from mUrl and clears that
 * footer.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DetailPageAdapter;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.interfaces.IVPCategory;
import com.sysalor.drawshow.interfaces.IVPCategoryItem;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.UMengUtil;
import com.sysalor.drawshow.view.GridItemDecoration;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryItemFragment extends BaseItemFragment implements IVPCategoryItem.IView, BaseQuickAdapter.RequestLoadMoreListener {
    GridLayoutManager mGridLayoutManager;
    private GridItemDecoration mDecoration;
    private IVPCategoryItem.IPresenter mPresenter;
    private DetailPageAdapter mAdapter;
    /**
     * Parent category presenter, forwarded to the item presenter in onViewCreated; it has to be
     * set before then through setParentPresenter, or onRestore sets it.
     */
    private IVPCategory.IPresenter parentPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter survives view recreation because it is built only here; this fragment serves
        // as its load-more listener.
        if (mAdapter == null) {
            mAdapter = new DetailPageAdapter(getActivity(), this);
            mAdapter.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int spaceH = getResources().getDimensionPixelSize(R.dimen.layy15);
        int columns = 3;

        // Bound once per fragment instance; parentPresenter is read only here, so setting it again
        // afterwards does not reach the item presenter.
        if (mPresenter == null) {
            mPresenter = getDisplay().getMainPresenter().getCategoryItemPresenter(getUiType());
            mPresenter.setParentPresenter(parentPresenter);
            mPresenter.setView(this);
        }

        // Added once only, since adding it on every view creation would stack the item spacing.
        if (mDecoration == null) {
            mDecoration = new GridItemDecoration(0, spaceH, columns);
            mRefreshRecyclerView.addItemDecoration(mDecoration);
        }

        if (mGridLayoutManager == null) {
            mGridLayoutManager = new DsGridLayoutManager(getActivity(), columns);
            mRefreshRecyclerView.setLayoutManager(mGridLayoutManager);
            mRefreshRecyclerView.setAdapter(mAdapter);
            mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    mPresenter.onItemClick(i);
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()) {
                        case R.id.imageview_favorite:
                            LessonInfo leInfo = (LessonInfo) mAdapter.getItem(position);
                            // Acts only on lessons that are downloadable and not yet queued: the
                            // flag becomes true, a DownloadingEvent goes to the default EventBus,
                            // a tracking event is logged, and the icon is hidden so it cannot be
                            // tapped again.
                            if (!leInfo.hideDownload && !leInfo.isInDownloadList) {
                                leInfo.isInDownloadList = !leInfo.isInDownloadList;

                                EventBus.getDefault().post(new Events.DownloadingEvent(leInfo, leInfo.isInDownloadList));

                                UMengUtil.addSelfEvent(getActivity(), "event_favorite_click", UMengUtil.getDetailMapval(leInfo.path, getActivity()));
                                Toast.makeText(getActivity(), R.string.add_to_downloadlist, Toast.LENGTH_SHORT).show();
                                view.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.report:
                            LessonInfo li = (LessonInfo) mAdapter.getItem(position);
                            new ReportDialog.Builder(getActivity()).setPath(li.path).setTutorialId(li.getId()).create().show();
                            break;
                    }
                }

            });
        }

        // The first load runs only while the adapter is empty; a page that already lists items
        // keeps them without refetching.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mPresenter.startLoading(mUrl);
        }
        getDisplay().showUpNavigation(getUiType());
    }

    @Override
    public void showLoading() {
        // The full-page loading view appears only when nothing is listed yet; otherwise the
        // current items stay visible.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0)
            mEmptyLayout.showLoading();
    }

    @Override
    public void showError() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // Ends any pending load-more; the full-page error view appears only when no items are
        // listed.
        mAdapter.loadComplete();
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0)
            mEmptyLayout.showError();
    }

    @Override
    public void showEmpty() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        mAdapter.loadComplete();
        mEmptyLayout.showEmpty();
    }

    @Override
    public void showData(List<LessonInfo> data, boolean isAdd) {

        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        mEmptyLayout.hide();
        mSwipeLayout.setVisibility(View.VISIBLE);

        // isAdd true appends the next page, and false replaces the whole list, as after a fresh
        // load.
        if (isAdd)
            mAdapter.addItems(data);
        else
            mAdapter.setItems(data);

        // Once the presenter reports no further pages, load-more stops and the end footer is
        // added.
        if (!mPresenter.hasMore())
            loadComplete();
    }


    @Override
    public void showNoMoreData() {
        Toast.makeText(getFragmentActivity(), "No more datas!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void setPresenter(IVPCategoryItem.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public IVPCategory.IPresenter getParentPresenter() {
        return parentPresenter;
    }

    public CategoryItemFragment setParentPresenter(IVPCategory.IPresenter parentPresenter) {
        this.parentPresenter = parentPresenter;
        return this;
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
        // The parent presenter is taken again from the main presenter, and that presenter then
        // re-links this page under its UI type.
        setParentPresenter(getDisplay().getMainPresenter().getCategoryPresenter());
        getDisplay().getMainPresenter().getCategoryPresenter().restore(getUiType(), this);

    }

    @Override
    public void onLoadMoreRequested() {

        // Posting moves the paging request to a later turn of the UI message loop, outside the
        // adapter's callback.
        mRefreshRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // A next page is requested only when at least 12 items are listed; with 8 items
                // nothing is requested. If loadNextPage returns false, the end footer is shown.
                if (mAdapter.getData().size() >= 12)
                    if (!mPresenter.loadNextPage(mUrl)) {
                        loadComplete();
                    }

            }
        });
    }

    private View notLoadingView;

    // Stops load-more and adds the "no more data" footer once
    private void loadComplete() {
        mAdapter.loadComplete();
        // The null check keeps the footer from being added twice, and the step is skipped when the
        // fragment has no activity.
        if (notLoadingView == null && getFragmentActivity() != null) {
            notLoadingView = LayoutInflater.from(getFragmentActivity()).inflate(R.layout.not_loading, (ViewGroup) mRefreshRecyclerView.getParent(), false);
            mAdapter.addFooterView(notLoadingView);
        }
    }


    @Override
    public void onSwipeRefresh() {
        mRefreshRecyclerView.stopScroll();
        mPresenter.startLoading(mUrl);
        // The footer is removed and its reference cleared so that loadComplete can add a fresh one
        // after the reload.
        mAdapter.removeAllFooterView();
        notLoadingView = null;
    }
}
