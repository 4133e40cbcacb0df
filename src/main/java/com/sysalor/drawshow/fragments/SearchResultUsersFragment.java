/*
 * Lists users matching the search in a vertical list, loaded page by page through
 * ApiManager.searchUsers with the inherited keyword and userId. initView builds the adapter and
 * wires item clicks to the user center and the follow button to a follow request. loadData fills
 * the adapter, replacing it on page 1 and appending on later pages, and a page under 12 entries
 * ends paging. As a BaseView it gathers Subscriptions into one CompositeSubscription that
 * onDestroy cancels, and it passes itself as the first argument to the ApiManager calls. onRefresh
 * and onLoadMoreRequested steer loadData through currentPage.
 */
package com.sysalor.drawshow.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptNomalListUserAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.BaseView;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.SyncEvent;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SearchResultUsersFragment extends BaseSearchResultFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseView {
    private CptNomalListUserAdapter adapter;
    private CompositeSubscription subscriptions;

    @Override
    protected void initView() {
        DsLinearLayoutManager linearLayoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);
        // Uses the user-row layout; the third constructor argument is passed straight to
        // CptNomalListUserAdapter.
        adapter = new CptNomalListUserAdapter(R.layout.rv_item_user, null, true);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // Binding to mRecyclerView makes scrolling to the footer call onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        //取消 notifyItemChanged()时候的闪烁问题
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClicked(quickAdapter,view,position));
        // Child clicks go to onItemChildClicked, which only reacts to the follow button.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onItemChildClicked(quickAdapter,view,position));
    }

    private void onItemChildClicked(BaseQuickAdapter quickAdapter, View view, int position) {
        CustInfoBean item = (CustInfoBean) quickAdapter.getItem(position);
        if (view.getId() == R.id.iv_follow) {
            // Only teacher accounts may follow; other accounts get a toast and the row is left
            // unchanged.
            if (!UserHelper.isTeacherAccount()) {
                ToastUtil.makeText(R.string.upload_text23).show();
                return;
            }
            // Flips the follow state and redraws the row before the request is sent, so the button
            // responds at once and the server reply confirms or reverts it.
            item.setFollow(!item.isFollow());
            quickAdapter.notifyItemChanged(position);
            // item.isFollow() has already been flipped, so it tells the server the new desired
            // state.
            ApiManager.getInstance().followUser(this, item.isFollow(), item.getId(), new ApiCallback() {
                public void onResult(BaseBean baseBean) {
                    // On "000" the toast text comes from the new state, e.g. a just-followed user
                    // gets follow_success. A SyncEvent is posted on the default EventBus.
                    if ("000".equals(baseBean.getSuccess())) {
                        String msg;
                        if (item.isFollow()) {
                            msg = getString(R.string.follow_success);
                        } else {
                            msg = getString(R.string.follow_cancel);
                        }
                        EventBus.getDefault().post(new SyncEvent());
                        ToastUtil.makeText(msg).show();
                    } else if ("005".equals(baseBean.getSuccess())) {
                        // 请求未生效，恢复关注状态
                        ToastUtil.makeText(R.string.submit_8).show();
                        // Flips the state a second time, undoing the change made before the
                        // request, and redraws the row. Any reply code other than "000" or "005"
                        // leaves the flipped state in place.
                        item.setFollow(!item.isFollow());
                        quickAdapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onNext(Object o) {
                    // Casts the untyped reply to BaseBean and processes it in onResult.
                    onResult((BaseBean) o);
                }
            });
        }
    }

    /**
     * 用户点击事件
     *
     * @param quickAdapter
     * @param view
     * @param position
     */
    private void onItemClicked(BaseQuickAdapter quickAdapter, View view, int position) {
        CustInfoBean info = (CustInfoBean) quickAdapter.getItem(position);
        // Opens the user center for the tapped user's id through CommunityActions.
        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), info.getId());
    }

    private void stopRefreshing() {
        // Acts only while the refresh spinner is visible, so every callback can call it.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadData(int page) {
        // Remembers which page this request was for, since currentPage can change before the
        // reply.
        final int page2 = page;
        ApiManager.getInstance().searchUsers(this, keyword, userId, page, new ApiCallback() {
            public void onResult(UserBean resultBean) {
                hideLoadingView();
                // No users on page 1 shows the empty view; on a later page the footer is set to
                // its end state.
                if (ValidationUtil.isListEmpty(resultBean.getList())) {
                    if (page2 == 1) {
                        showEmptyView();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // The first page replaces the list, later pages are appended, and
                    // loadMoreComplete then re-enables the footer.
                    if (page2 == 1) {
                        adapter.setNewData(resultBean.getList());
                    } else {
                        adapter.addData(resultBean.getList());
                    }
                    adapter.loadMoreComplete();
                    stopRefreshing();
                    // A page shorter than 12 is taken as the last, e.g. 5 users are shown and
                    // load-more is ended right away.
                    if (resultBean.getList().size() < 12) {
                        //没有更多了
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // An error on page 1 shows the empty view; a later page marks load-more failed.
                if (page2 == 1) {
                    showEmptyView();
                } else {
                    // Rolls the counter back to just before the failed page, e.g. a failed page 4
                    // leaves currentPage at 3 so the next load-more asks for 4 again.
                    currentPage = page2 - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(Object o) {
                onResult((UserBean) o);
            }
        });
    }

    @Override
    public void addSubscription(Subscription s) {
        // The CompositeSubscription is created lazily on the first subscription added.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the result replace the current list.
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment means currentPage already holds the requested page while the request runs,
        // which onError relies on when it rolls back.
        loadData(++currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the collected subscriptions stops pending follow and search callbacks from
        // reaching the destroyed fragment.
        if (this.subscriptions != null && this.subscriptions.hasSubscriptions()) {
            this.subscriptions.unsubscribe();
        }
    }
}
