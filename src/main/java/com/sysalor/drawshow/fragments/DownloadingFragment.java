/*
 * Lists downloads in a vertical list backed by a DownloadingAdapter and a DownloadingPresenter,
 * connected through the IVPDownloading view callbacks. Taps on a row's download button, from the
 * touch listener or from the adapter's OnDownloadingItemClickListener callback, reach the
 * presenter's onItemClick with that row's DownloadInfo. Status changes come back through
 * showDownloadStatus, which updates only the matching visible row's views instead of rebinding the
 * whole list. Each resume reloads from mUrl and registers for download updates, and each pause
 * unregisters, so registration lasts only between resume and pause.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DownloadingAdapter;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.interfaces.IVPDownloading;
import com.sysalor.drawshow.interfaces.OnDownloadingItemClickListener;
import com.sysalor.drawshow.presenter.DownloadPresenter;
import com.sysalor.drawshow.presenter.DownloadingPresenter;
import com.sysalor.drawshow.util.UMengUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import java.util.List;

public class DownloadingFragment extends BaseItemFragment implements IVPDownloading.IView
        , OnDownloadingItemClickListener<DownloadInfo> {
    private IVPDownloading.IPresenter mPresenter;
    private DownloadingAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private DownloadPresenter mParentPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is off; the list reloads in onResume.
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(false);
            mSwipeLayout.setRefreshing(false);
        }

        // Attached on every onViewCreated, because each new view brings a new list view.
        mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    // Logs an analytics event with the item's path, then hands the click to the
                    // presenter with the current activity.
                    case R.id.btnDownload:
                        DownloadInfo downloadInfo = mAdapter.getItem(position);
                        UMengUtil.addSelfEvent(getActivity(), "event_downloadlist_click", UMengUtil.getDetailMapval(downloadInfo.path, getActivity()));
                        mPresenter.onItemClick(position, downloadInfo, getCurrentActivity());
                        break;
                }
            }
        });

        // Presenter and adapter are created once and reused when the view is rebuilt.
        if (mPresenter == null) {
            mPresenter = new DownloadingPresenter();
            mPresenter.setView(this);
        }

        if (mAdapter == null) {
            mAdapter = new DownloadingAdapter(this);
            // Row clicks from the adapter arrive at onItemClick below.
            mAdapter.setOnItemClickListener(this);
        }
        // A new view needs its own layout manager; the old one stays tied to the old list view.
        mLinearLayoutManager = new DsLinearLayoutManager(getActivity());
        mRefreshRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRefreshRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showLoading() {
        mEmptyLayout.showLoading();
    }

    @Override
    public void showError() {
        mEmptyLayout.showError();
    }

    @Override
    public void showEmpty() {
        mEmptyLayout.showEmpty();
    }

    @Override
    public void showData(List<DownloadInfo> data) {
        mEmptyLayout.hide();

        // Hiding the placeholder first keeps it from covering the list.
        mAdapter.setItems(data);
        mSwipeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMoreData() {
        // Shown when the presenter reports there is no further data.
        Toast.makeText(getActivity(), "No more datas!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(IVPDownloading.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onItemClick(View v, int childPos, DownloadInfo downloadInfo) {
        // Same presenter call as the btnDownload path in the touch listener.
        mPresenter.onItemClick(childPos, downloadInfo, getCurrentActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // mUrl comes from BaseItemFragment; loading runs again on every resume.
        mPresenter.startLoading(mUrl);

        // Registration happens after loading starts, and unregister in onPause undoes it.
        register();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each status touches only a row that is on screen and has a holder. NOT_DOWNLOAD sets
     * progress and label, CONNECTING shows the bar, DOWNLOADING shows and fills it, PAUSED and
     * DOWNLOAD_ERROR change only the label, and COMPLETE shows the bar at its final progress. Any
     * other status is ignored.
     */
    @Override
    public void showDownloadStatus(int position, DownloadInfo appInfo) {
        switch (appInfo.getStatus()) {
            case DownloadInfo.STATUS_NOT_DOWNLOAD:
                if (isCurrentListViewItemVisible(position)) {
                    BaseViewHolder holder = getViewHolder(position);

                    if (holder != null) {
                        holder.setProgress(R.id.progressBar, appInfo.getProgress());
                        holder.setText(R.id.btnDownload, DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                }
                break;
            case DownloadInfo.STATUS_CONNECTING:
                if (isCurrentListViewItemVisible(position)) {
                    BaseViewHolder holder = getViewHolder(position);

                    if (holder != null) {
                        holder.setVisible(R.id.progressBar, true);
                        holder.setText(R.id.btnDownload, DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                }
                break;
            case DownloadInfo.STATUS_DOWNLOADING:
                if (isCurrentListViewItemVisible(position)) {
                    BaseViewHolder holder = getViewHolder(position);

                    if (holder != null) {
                        holder.setVisible(R.id.progressBar, true);
                        holder.setProgress(R.id.progressBar, appInfo.getProgress());
                        holder.setText(R.id.btnDownload, DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                }
                break;
            case DownloadInfo.STATUS_PAUSED:
                if (isCurrentListViewItemVisible(position)) {
                    BaseViewHolder holder = getViewHolder(position);

                    if (holder != null) {
                        holder.setText(R.id.btnDownload, DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                }
                break;
            case DownloadInfo.STATUS_DOWNLOAD_ERROR:
                if (isCurrentListViewItemVisible(position)) {
                    BaseViewHolder holder = getViewHolder(position);

                    if (holder != null) {
                        holder.setText(R.id.btnDownload, DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                }
                break;
            case DownloadInfo.STATUS_COMPLETE:
                if (isCurrentListViewItemVisible(position)) {
                    BaseViewHolder holder = getViewHolder(position);

                    if (holder != null) {
                        holder.setVisible(R.id.progressBar, true);
                        holder.setProgress(R.id.progressBar, appInfo.getProgress());
                        holder.setText(R.id.btnDownload, DownloadInfo.getButtonText(getActivity(), appInfo.getStatus()));
                    }
                }
                break;
            default:
                break;
        }
    }

    private BaseViewHolder getViewHolder(int pos) {
        // Depends on each row view's tag holding its BaseViewHolder; returns null when the layout
        // manager has no view at that position.
        View v = mLinearLayoutManager.findViewByPosition(pos);
        return v != null ? (BaseViewHolder) v.getTag() : null;
    }

    private boolean isCurrentListViewItemVisible(int pos) {
        // A null layout manager counts as not visible. For example, with first visible 3 and last
        // visible 9, position 10 returns false.
        return mLinearLayoutManager != null && pos >= mLinearLayoutManager.findFirstVisibleItemPosition()
                && pos <= mLinearLayoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
    }

    public void setParentPresenter(DownloadPresenter presenter) {
        // Only stored here; nothing else in this class reads it.
        mParentPresenter = presenter;
    }

    private void register() {
        // Registers download updates against the current activity; unregister passes the same
        // activity.
        mPresenter.registerDownload(getCurrentActivity());
    }

    private void unregister() {
        mPresenter.unRegisterDownload(getCurrentActivity());
    }
}
