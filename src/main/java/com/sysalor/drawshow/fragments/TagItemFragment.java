/*
 * Shows one tag's lessons as a three-column grid with swipe refresh, paging, and a like button on
 * each item. Setup and loading follow the pattern: the adapter is made in onCreate, the presenter
 * is made in onViewCreated with the title, start position and interval, and the first load is
 * lazy, starting once the view exists and the page is visible. A like tap stores the tapped lesson
 * and sends a praise request. The reply comes back as an EventBus LikeInfo event, which shows a
 * snackbar and bumps the stored lesson's count if it matches. The bus subscription spans
 * onCreateView to onDestroyView. An appended page is dropped when no network is reported, and
 * showNoMoreData ends paging directly.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.DetailPageAdapter;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.interfaces.IVPTag;
import com.sysalor.drawshow.interfaces.IVPTagItem;
import com.sysalor.drawshow.presenter.TagItemPresenter;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.view.GridItemDecoration;
import com.sysalor.drawshow.manager.dslayout.DsGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagItemFragment extends BaseItemFragment
	implements 
	IVPTagItem.IView,
	BaseQuickAdapter.RequestLoadMoreListener
{
	public static final String TAG = "TagItemFragment";
	protected String mTitle;
	private IVPTagItem.IPresenter mPresenter;
	private DetailPageAdapter mAdapter;
	private View notLoadingView;
	private boolean isPrepared;
	protected boolean isVisible;

	private IVPTag.IPresenter parentPresenter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Copies the title held when the fragment is created; a later setTitle does not change
		// mTitle.
		mTitle = this.title;
		if (mAdapter == null) {
			mAdapter = new DetailPageAdapter();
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

		// Created once; the title is pushed again on every view creation, but startPos and
		// interval only on the first.
		if(mPresenter==null){
			mPresenter =new TagItemPresenter();
			((TagItemPresenter)mPresenter).setTitle(mTitle);
			mPresenter.setStartPos(startPos);
			mPresenter.setInterval(interval);
			mPresenter.setView(this);
		}
		((TagItemPresenter)mPresenter).setTitle(mTitle);

		// Added only once per instance, so spacing is not stacked on repeated view creation.
		if (mDecoration == null) {
			mDecoration =
				new GridItemDecoration(horizontalSpacing, verticalSpacing, 3);
			mRefreshRecyclerView.addItemDecoration(mDecoration);
		}
		if(mGridLayoutManager==null){

			mGridLayoutManager = new DsGridLayoutManager(getActivity(), 3);
			mRefreshRecyclerView.setLayoutManager(mGridLayoutManager);
			mRefreshRecyclerView.setAdapter(mAdapter);
			mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
				@Override
				public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position)
				{
					mPresenter.onItemClick(position);
				}

				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
				{
					super.onItemChildClick(adapter, view, position);
					// Only the like icon is handled; the tapped lesson is kept so the later
					// LikeInfo reply can be matched to it.
					switch (view.getId()){
						case R.id.imageview_like:
							likeLessonInfo = mAdapter.getItem(position);
							// Guards against a null item for the tapped position before using its
							// id.
							if(likeLessonInfo!=null){
								UserUtil.tutorialPraise(likeLessonInfo.getId());
							}
							break;
					}
				}
			});

		}

		isPrepared = true;
		lazyLoad();
	}


	@Override
	public void showLoading()
	{
		if (mAdapter.getData() == null 
			|| mAdapter.getData().size() == 0)
		{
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
			|| mAdapter.getData().size() == 0)
		{
			mEmptyLayout.showError();
		}
	}

	@Override
	public void showEmpty()
	{
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
		}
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
		if (isAdd) {
			// With no network the appended page is discarded, yet hasMore below still decides
			// whether paging continues.
			if(NetworkUtils.isNetworkAvailable(getContext())){
				mAdapter.addData(data);
			}
		} else {
			// Replaces the list, as after a first load or a refresh.
			mAdapter.setNewData(data);
		}
		if (!mPresenter.hasMore()) {
			loadEnd();
		} else {
			mAdapter.loadMoreComplete();
		}
	}

	@Override
	public void showNoMoreData()
	{
		// loadEnd calls loadMoreEnd again and adds the footer only if none exists yet.
		mAdapter.loadMoreEnd(true);//自动不可用上啦加载
		loadEnd();
	}
	@Override
	public void setPresenter(IVPTagItem.IPresenter presenter) {

		mPresenter =presenter;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	//GridLayoutManager:网格布局
	GridLayoutManager mGridLayoutManager;
	private GridItemDecoration mDecoration;

	public IVPTag.IPresenter getParentPresenter()
	{
		return parentPresenter;
	}

	/**
	 * Returns this so it can be chained with the base setters.
	 */
	public TagItemFragment setParentPresenter(IVPTag.IPresenter parentPresenter)
	{
		this.parentPresenter = parentPresenter;
		return  this;
	}

	@Override
	public void onRestore(Bundle bundle)
	{
		super.onRestore(bundle);
	}

	@Override
	public void onLoadMoreRequested()
	{
		mRefreshRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				// A false result means no next page was requested, so the end footer appears at
				// once.
				if (!mPresenter.loadNextPage(mUrl)) {
					loadEnd();
				}
			}
		});
	}

	private void loadEnd()
	{
		mAdapter.loadMoreEnd(true);

		// The footer is inflated and added once; the parent only supplies layout params.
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
		// Removes the end footer while the presenter reloads from the start.
		mAdapter.removeAllFooterView();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so events arrive only while the view exists
		// and registrations never pile up.
		EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Holds only the most recent like tap; tapping another item before the reply arrives replaces
	 * it.
	 */
	private LessonInfo likeLessonInfo=null;
	@Subscribe
	public void onLikeInfo(Events.LikeInfo info){
		// Shown for every LikeInfo received while registered, whichever item the event concerns.
		Snackbar.make(mRefreshRecyclerView,info.isSuccess?R.string.send_success:R.string.send_fail,Snackbar.LENGTH_SHORT).show();
		// The count changes locally only on success for the stored lesson: an event with a
		// matching tutorialId turns favorCnt 7 into 8, then the whole grid redraws.
		if(info.isSuccess&&likeLessonInfo!=null&&likeLessonInfo.getId()==info.tutorialId){
			likeLessonInfo.setFavorCnt(likeLessonInfo.getFavorCnt()+1);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Uses the hint as stored by super rather than the parameter.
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
		// Waits until onViewCreated has run and the page is visible.
		if(!isPrepared||!isVisible){
			return;
		}
		// Starts a load only while the grid is empty, so showing the tab again keeps loaded items.
		if((mAdapter == null || mAdapter.getItemCount() == 0)
				&& mPresenter != null){
			mPresenter.startLoading(mUrl);
		}
	}

	protected void onInvisible(){}
}
