/*
 * Shows one category's lessons as a three-column grid that refreshes on swipe and pages on scroll.
 * The adapter is made in onCreate. onViewCreated builds the presenter from startPos and interval,
 * attaches the grid to the inherited recycler view, then tries a lazy first load. The presenter
 * reports back through showLoading, showData, showError and showEmpty, which switch the inherited
 * swipe and empty layouts. Scrolling to the end calls loadNextPage. When paging stops, a single
 * "no more" footer is added. The first load waits until the view exists and the page is visible,
 * and runs only while the adapter holds no items.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DetailFolderAdapter;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IVPTagItem;
import com.sysalor.drawshow.presenter.TagFolderPresenter;
import com.sysalor.drawshow.view.GridItemDecoration;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import java.util.List;

public class TagFolderFragment extends BaseItemFragment
	implements
	IVPTagItem.IView,
	BaseQuickAdapter.RequestLoadMoreListener
{
	public static final String TAG = "TagFolderFragment";

	private DetailFolderAdapter mAdapter;
	private IVPTagItem.IPresenter mPresenter;
	private View notLoadingView;
	private boolean isPrepared;
	protected boolean isVisible;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Made once per instance, so loaded items survive the view being rebuilt.
		if (mAdapter == null) {
			mAdapter = new DetailFolderAdapter(getActivity(), this);
			mAdapter.setOnLoadMoreListener(this);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		int horizontalSpacing = getResources()
				.getDimensionPixelSize(R.dimen.grid_item_h_margin);
		int verticalSpacing = getResources()
				.getDimensionPixelSize(R.dimen.grid_item_v_margin);
		// Built once; startPos and interval are copied at this moment, so changing them later does
		// not reach the presenter.
		if (mPresenter == null) {
			mPresenter = new TagFolderPresenter();
			mPresenter.setStartPos(startPos);
			mPresenter.setInterval(interval);
			mPresenter.setView(this);
		}
		if (mDecoration == null) {
			mDecoration =
					new GridItemDecoration(horizontalSpacing, verticalSpacing,
							3);
			mRefreshRecyclerView.addItemDecoration(mDecoration);
		}
		// The column count of 3 matches the decoration above; the adapter and the click listener
		// are attached in the same one-time step.
		if (mGridLayoutManager == null) {

			mGridLayoutManager = new DsGridLayoutManager(getActivity(), 3);
			mRefreshRecyclerView.setLayoutManager(mGridLayoutManager);
			mRefreshRecyclerView.setAdapter(mAdapter);
			mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener()
			{
				@Override
				public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position)
				{
					mPresenter.onItemClick(position);
				}

				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
				{
					super.onItemChildClick(adapter, view, position);
				}
			});
		}

		// Set before lazyLoad so that a page already visible loads now; otherwise
		// setUserVisibleHint starts the load later.
		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void showLoading()
	{
		// The loading state appears only while the grid is empty, so a refresh over existing items
		// keeps them on screen.
		if (mAdapter.getData() == null
				|| mAdapter.getData().size() == 0) {
			mEmptyLayout.showLoading();
		}
	}

	@Override
	public void showError()
	{
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
		}
		//加载数据出错，禁用上拉加载功能
		mAdapter.loadMoreEnd(true);

		// 加载数据出错的时候，如果原有的数据为空，不显示，因为有可能是因为用户上拉刷新数据，因为被错误覆盖页面。
		if (mAdapter.getData() == null
				|| mAdapter.getData().size() == 0) {
			mEmptyLayout.showError();
		}
	}

	@Override
	public void showEmpty()
	{
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
		}
		// Unlike showError, the empty state replaces the page even when items were already loaded.
		mAdapter.loadMoreEnd(true);

		mEmptyLayout.showEmpty();
	}

	@Override
	public void showData(List<LessonInfo> data, boolean isAdd)
	{
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
		}
		mEmptyLayout.hide();
		mSwipeLayout.setVisibility(View.VISIBLE);
		// isAdd appends a further page; false replaces the whole list, as after a first load or a
		// refresh.
		if (isAdd) {
			mAdapter.addItems(data);
		} else {
			mAdapter.setItems(data);
		}
		// After each page, hasMore decides between the end footer and re-arming load-more.
		if (!mPresenter.hasMore()) {
			loadEnd();
		} else {
			mAdapter.loadMoreComplete();
		}
	}

	/**
	 * Does nothing here; the end of paging comes through hasMore in showData and through
	 * loadNextPage returning false.
	 */
	@Override
	public void showNoMoreData()
	{
	}

	@Override
	public void setPresenter(IVPTagItem.IPresenter presenter)
	{

		mPresenter = presenter;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onRestore(Bundle bundle)
	{
		super.onRestore(bundle);
	}

	@Override
	public void onLoadMoreRequested()
	{
		// Posted to the recycler view's queue, so the presenter call runs after the adapter's
		// load-more callback returns.
		mRefreshRecyclerView.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A false result means no next page was requested, so paging ends at once.
				if (!mPresenter.loadNextPage(mUrl)) {
					loadEnd();
				}
			}
		});
	}

	private void loadEnd()
	{
		mAdapter.loadMoreEnd(true);

		// Inflated only once; the parent is passed only for layout params, since attachToRoot is
		// false.
		if (notLoadingView == null
				&& getCurrentActivity() != null) {
			notLoadingView =
					LayoutInflater.from(getCurrentActivity())
							.inflate(R.layout.not_loading,
									(ViewGroup) mRefreshRecyclerView.getParent(),
									false);
			mAdapter.addFooterView(notLoadingView);
		}
	}

	@Override
	public void onSwipeRefresh()
	{
		mRefreshRecyclerView.stopScroll();
		mPresenter.startLoading(mUrl);
		// Drops the end footer while the presenter reloads from the first page.
		mAdapter.removeAllFooterView();
	}

	//GridLayoutManager:网格布局
	GridLayoutManager mGridLayoutManager;
	private GridItemDecoration mDecoration;


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super rather than trusting the parameter.
		if(this.getUserVisibleHint()){
			isVisible=true;
			onVisible();
		}else{
			isVisible=false;
			onInvisible();
		}
	}

	protected void onVisible(){
		lazyLoad();
	}

	protected void lazyLoad(){
		// Both flags are needed: an offscreen page whose view exists but is not visible waits, and
		// so does a visible page with no view yet.
		if(!isPrepared||!isVisible){
			return;
		}
		// Loads only while the grid is empty, so returning to a tab does not reload it.
		if ((mAdapter == null || mAdapter.getItemCount() == 0)
				&& mPresenter != null) {
			mPresenter.startLoading(mUrl);
		}
	}

	protected void onInvisible(){}
}
