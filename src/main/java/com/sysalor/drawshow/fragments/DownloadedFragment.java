/*
 * Shows downloaded lessons in a three-column grid filled by a DownloadedPresenter through the
 * IVPDownloaded view callbacks, and adds a delete mode. The adapter's isShowDelete flag decides
 * whether a tap marks an item (mIsDelete) or goes to the presenter; delete mode is entered from
 * the menu item or by long-press and left by the menu item or back. A like tap sends a praise
 * request and remembers the item. The answer arrives as an EventBus LikeInfo event, which is
 * matched against that item to raise its favor count. The presenter reloads on every resume and on
 * onSelect.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DetailPageAdapter;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IVPDownloaded;
import com.sysalor.drawshow.presenter.DownloadedPresenter;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadedFragment extends BaseItemFragment
        implements IVPDownloaded.IView {
    private IVPDownloaded.IPresenter mPresenter;
    private DetailPageAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;

    private MenuItem mMenuItem;
    private Menu mMenu;
    private LessonInfo likeLessonInfo = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is kept on the fragment instance, so it is created only once.
        if (mAdapter == null) {
            mAdapter = new DetailPageAdapter();
        }
        // Cards in this list hide their download count.
        mAdapter.setShowDownloadCnt(false);

        // Without this, onCreateOptionsMenu is never called and the delete item never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so events are delivered only while the view
        // exists.
        EventBus.getDefault().register(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is off; reloading happens on resume and onSelect instead.
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(false);
            mSwipeLayout.setRefreshing(false);
        }

        if (mPresenter == null) {
            mPresenter = new DownloadedPresenter();
            // setView links the presenter back, so its showLoading, showData and related calls
            // land on this fragment.
            mPresenter.setView(this);
        }

        if (mGridLayoutManager == null) {
            // Three columns per row.
            mGridLayoutManager = new DsGridLayoutManager(getActivity(), 3);
            mRefreshRecyclerView.setLayoutManager(mGridLayoutManager);
            mRefreshRecyclerView.setAdapter(mAdapter);
            mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // In delete mode a click toggles the item's mark, otherwise it opens the item
                    selectState = mAdapter.isShowDelete();
                    if (selectState) {
                        LessonInfo lessonInfo = mAdapter.getItem(position);
                        lessonInfo.mIsDelete = !lessonInfo.mIsDelete;
                        // A full rebind is what redraws the flipped mark.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPresenter.onItemClick(position);
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()) {
                        case R.id.delete_markView:
                            LessonInfo lessonInfo = mAdapter.getItem(position);
                            // Here the tapped mark view is updated directly instead of rebinding
                            // the list.
                            lessonInfo.mIsDelete = !lessonInfo.mIsDelete;
                            ((ImageView) view).setImageResource(lessonInfo.mIsDelete ? R.drawable.choice : R.drawable.no_choise_shape);
                            break;
                        case R.id.imageview_like:
                            // Kept so the later LikeInfo event can be matched by id; an id of 0 or
                            // less sends no request but still replaces the remembered item.
                            likeLessonInfo = mAdapter.getItem(position);
                            if (likeLessonInfo.getId() > 0) {
                                UserUtil.tutorialPraise(likeLessonInfo.getId());
                            }
                            break;
                    }
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // A long-press only enters delete mode and marks the pressed item at once, for
                    // example long-pressing item 4 opens delete mode with item 4 marked; in delete
                    // mode it does nothing. mMenuItem must already be set by displayDeleteMenu.
                    if (!mAdapter.isShowDelete()) {
                        mAdapter.turnIsShowDelete();
                        mMenuItem.setIcon(mAdapter.isShowDelete() ? R.drawable.select_delete : R.drawable.delete);
                        LessonInfo lessonInfo = mAdapter.getItem(position);
                        lessonInfo.mIsDelete = !lessonInfo.mIsDelete;
                        mAdapter.notifyDataSetChanged();
                        selectState = mAdapter.isShowDelete();
                    }
                }
            });
        }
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
    public void showData(List<LessonInfo> data) {
        // The empty or loading placeholder is hidden before the grid is shown.
        mEmptyLayout.hide();

        mAdapter.setNewData(data);
        mSwipeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(IVPDownloaded.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets the list reflect changes made while away.
        mPresenter.startLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSelect() {
        super.onSelect();
        // When BaseItemFragment calls onSelect, the presenter refreshes the list.
        mPresenter.onRefresh();
    }

    @Override
    public void onRestore(Bundle bundle) {
        super.onRestore(bundle);
    }

    private void displayDeleteMenu()
    {
        // Scans the inflated menu for menu_delete, shows it and keeps a reference, which the
        // long-press and goBack use to swap its icon.
        int cnt = mMenu.size();
        for(int i=0;i<cnt;i++)
        {
            if(mMenu.getItem(i).getItemId() == R.id.menu_delete)
            {
                mMenu.getItem(i).setVisible(true);
                mMenuItem = mMenu.getItem(i);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main1, menu);
        mMenu = menu;
        displayDeleteMenu();
    }

    private boolean selectState=false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_delete:
                // turnIsShowDelete flips delete mode and returns a count; only a positive count
                // triggers a reload and rebind.
                int cnt = mAdapter.turnIsShowDelete();
                item.setIcon(mAdapter.isShowDelete() ? R.drawable.select_delete : R.drawable.delete);
                if (cnt > 0) {
                    mPresenter.startLoading();
                    mAdapter.notifyDataSetChanged();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean goBack() {
        // The first back press in delete mode just leaves that mode and returns true, so
        // DownloadActivity does not close; the next press falls through to the base class.
        if(mAdapter.isShowDelete()) {
            mAdapter.hideShowDelete();
            mMenuItem.setIcon(mAdapter.isShowDelete() ? R.drawable.select_delete : R.drawable.delete);
            return true;
        }else {
            return super.goBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeInfo(Events.LikeInfo likeInfo) {
        // The snackbar appears for every LikeInfo event, whichever item it concerns.
        Snackbar.make(mRefreshRecyclerView, likeInfo.isSuccess ? R.string.send_success : R.string.send_fail, Snackbar.LENGTH_SHORT).show();

        // The count is changed locally only on success for the remembered item, for example
        // favorCnt 7 becomes 8 without a reload.
        if (likeInfo.isSuccess && likeLessonInfo != null && likeLessonInfo.getId() == likeInfo.tutorialId) {
            likeLessonInfo.setFavorCnt(likeLessonInfo.getFavorCnt() + 1);
            mAdapter.notifyDataSetChanged();
        }
    }
}
