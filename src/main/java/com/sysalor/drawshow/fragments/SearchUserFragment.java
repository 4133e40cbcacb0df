/*
 * Shows user search results as a paged list with pull-to-refresh, load-more and a follow toggle on
 * each row. loadData sets up the list, its adapter and the click handlers. onPageSelected fetches
 * one page for the current query, replacing the list on page 1 and appending later pages.
 * onRefresh and onLoadMoreRequested both go through onPageSelected and keep the inherited page
 * counter in step, and an error on a later page steps that counter back. Subscriptions collected
 * through addSubscription are held until onDestroy.
 */
package com.sysalor.drawshow.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CptNomalListUserAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SearchUserFragment extends BaseSearchResultFragment implements SubscriptionHost,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private CptNomalListUserAdapter adapter;
    /**
     * Created on the first addSubscription and unsubscribed in onDestroy; it stays null if nothing
     * was ever added.
     */
    private CompositeSubscription subscriptions;

    /**
     * Checks for a null layout and clears only a refresh that is running, so the request callbacks
     * can call it whatever state the view is in.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    protected void loadData() {
        LinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The adapter starts with no data; rows arrive from onPageSelected through setNewData or
        // addData.
        adapter = new CptNomalListUserAdapter(R.layout.item_user, null, true);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // With the change animation turned off, notifyItemChanged from the follow toggle redraws
        // the row without a cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CustInfoBean item = (CustInfoBean) adapter1.getItem(position);
            CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity)getActivity(), item.getId());
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            CustInfoBean item = (CustInfoBean) adapter1.getItem(position);
            int id = view.getId();
            switch (id) {
                case R.id.follow:
                    // When UserHelper.isTeacherAccount() is false, only a toast is shown and the
                    // follow state and row stay as they are.
                    if (!UserHelper.isTeacherAccount()) {
                        CustomToast.makeTextRes(R.string.tip_attention_login).show();
                        return;
                    }

                    // The follow state flips and the row redraws before the server call.
                    // SearchUserFollowCallback gets the item, adapter and position.
                    item.setFollow(!item.isFollow());
                    adapter1.notifyItemChanged(position);
                    ServerApi.getInstance().updateFriendAttention(this, item.isFollow(), item.getId(),
                            new SearchUserFollowCallback(this, item, adapter1, position));
                    break;
            }
        });
    }

    @Override
    public void onPageSelected(final int page) {
        // When readyToLoad(page) is false, the method returns at once and sends no request.
        if (!readyToLoad(page)) return;
        ServerApi.getInstance().searchUsers(this, queryText, lastQuery, page, new ApiSubscriber<UserBean>() {
            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // A failed first page shows the empty state, while a failed later page keeps the
                // rows already loaded.
                if (page == 1) {
                    showEmpty();
                } else {
                    // Step the counter back so a retry asks for the same page again.
                    SearchUserFragment.this.page--;
                    // loadMoreFail marks the footer as failed; for example, a failed page 3 leaves
                    // the counter at 2, so the next load-more increments it back to 3.
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(UserBean userBean) {
                showContent();
                // A non-empty list replaces the data on page 1 and is appended on later pages; an
                // empty list shows the empty state on page 1 and ends loading on later pages.
                if (!ValidationUtil.isListEmpty(userBean.getList())) {
                    if (page == 1) {
                        adapter.setNewData(userBean.getList());
                    } else {
                        adapter.addData(userBean.getList());
                    }
                    adapter.loadMoreComplete();
                    stopRefreshing();
                    // A short page means there is nothing more to load
                    if (userBean.getList().size() < 12) {
                        // For example, 7 users on page 2 is below 12, so loadMoreEnd stops further
                        // requests; exactly 12 leaves loading open, and if the next page comes
                        // back empty, loading ends there.
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (page == 1) {
                        showEmpty();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In RxJava 1, an unsubscribed CompositeSubscription unsubscribes at once anything added
        // to it later.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is incremented before the call, so with page at 1 this requests page 2 and
        // the counter stays at 2 while the response is pending.
        onPageSelected(++page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onNext replace the list rather than append to it.
        page = 1;
        onPageSelected(page);
    }
}
