/*
 * Shows a menu-configured list of users in one of two modes, chosen by menu.isList(). List mode
 * has pull-to-refresh, load-more and an empty view. The other mode places the list inside a flow
 * layout with nested scrolling off and adds a menu view as its footer once data arrives.
 * onCreateView inflates the layout and builds the adapter only once, keeping both across view
 * re-creation. onViewCreated, loadData, onRefresh and onLoadMoreRequested all reach loadUsers
 * through the inherited pageNo counter. Row taps open the user centre, toggle follow, or open
 * achievements.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.AchievementActivity;
import com.sysalor.drawshow.adapters.CptNomalListUserAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;

public class UserListFragment extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * refreshLayout is set only in list mode and stays null otherwise, which is why the load
     * callbacks check it before use.
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Inflated on the first onCreateView and returned again, with the same adapter, on every later
     * call.
     */
    private View rootView;
    private BaseQuickAdapter adapter;

    private void setupRecyclerView() {
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), DsLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // For example, an otherCustId of "" or "0" gives true and "25" gives false; the flag is
        // passed to the adapter as its third constructor argument.
        boolean isAllUserType = TextUtils.isEmpty(menu.getOtherCustId()) || "0".equals(menu.getOtherCustId());
        adapter = new CptNomalListUserAdapter(R.layout.item_user, null, isAllUserType);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Logs the menu path to analytics, then opens the tapped user's centre.
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            CustInfoBean listBean = (CustInfoBean) adapter.getItem(position);
            CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), listBean.getId());
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            CustInfoBean item = (CustInfoBean) adapter.getItem(position);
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
                    // UserListFollowCallback receives the item, adapter and position.
                    item.setFollow(!item.isFollow());
                    adapter.notifyItemChanged(position);
                    ServerApi.getInstance().updateFriendAttention(this, item.isFollow(), item.getId(),
                            new UserListFollowCallback(this, item, adapter, position));
                    break;
                case R.id.ll_badge_container:
                    // Open achievements only when the user has any to show
                    LinearLayout linearLayout = (LinearLayout) adapter.getViewByPosition(recyclerView, position, R.id.ll_badge_container);
                    if (linearLayout.getChildCount() != 0) {
                        AchievementActivity.start((BaseAppCompatActivity) getActivity(), item.getId());
                    } else {
                        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), item.getId());
                    }
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
        // Load-more, its footer and the empty view are set up only in list mode; in the other mode
        // the adapter gets no load-more listener.
        if (menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_empty, recyclerView);
        }
        recyclerView.getItemAnimator().setChangeDuration(0L);
    }

    public void loadUsers(int page) {
        // UrlHelper builds the request from the menu, the page and the inherited pageSize.
        String url = UrlHelper.buildMenuUrl(menu, page, pageSize);
        ServerApi.getInstance().loadUserWorks(this, url, new ApiSubscriber<UserBean>() {
            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Completion and error both report to notifyLoadComplete, each with its own code.
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // The counter steps back only when the failed page is still the newest one
                // requested. With pageNo at 3, a failed page 3 sets it to 2; a failed page 1
                // leaves it alone.
                if (page > 1 && page == pageNo) {
                    pageNo = page - 1;
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(UserBean bean) {
                if (!ValidationUtil.isListEmpty(bean.getList())) {
                    if (page == 1) {
                        adapter.setNewData(bean.getList());
                    } else {
                        adapter.addData(bean.getList());
                    }
                    adapter.loadMoreComplete();
                    // In list mode the refresh spinner stops. Otherwise bindMenuItem updates the
                    // root view and a menu footer is added.
                    if (menu.isList()) {
                        if (adapter != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        bindMenuItem(rootView);
                        // Checking the footer count keeps later pages from adding a second menu
                        // footer.
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMenuView(menu));
                        }
                    }
                } else {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        // An empty first page in list mode swaps in the region empty layout; an
                        // empty later page only ends load-more.
                        if (page == 1 && menu.isList()) {
                            adapter.setEmptyView(R.layout.view_region_empty, recyclerView);
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is null only on the first call; later calls reuse the same view and adapter.
        if (rootView == null) {
            if (menu.isList()) {
                rootView = inflater.inflate(R.layout.fragment_train_channel, container, false);
                refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
                recyclerView = rootView.findViewById(R.id.recyclerView);
                refreshLayout.setOnRefreshListener(this);
                // The spinner is turned on now and is cleared by the load callbacks once the first
                // response arrives.
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            } else {
                rootView = inflater.inflate(R.layout.fragment_flow, container, false);
                recyclerView = rootView.findViewById(R.id.recyclerView);
                // With nested scrolling off, scrolling is left to the enclosing scroll parent
                // rather than the inner list.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        } else {
            // A View can have only one parent, so the kept root is detached from its old container
            // before it is returned; adding a view that still has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        // The pre-increment makes pageNo name the page being fetched, which onError compares
        // against when deciding whether to step back.
        loadUsers(++pageNo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The kept adapter already shows the later pages when the view is re-created.
        if (pageNo > 1 && !adapter.getData().isEmpty()) {
            return;
        }
        // On first creation, or when only page 1 was loaded, the page in pageNo is fetched.
        loadUsers(pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        // Resets paging so the response replaces the list.
        pageNo = 1;
        loadUsers(pageNo);
    }

    @Override
    public void loadData() {
        // Does the same reset and load as onRefresh, without the analytics event.
        pageNo = 1;
        loadUsers(pageNo);
    }

    @Override
    public void reset() {
        super.reset();
        // recyclerView stays null until onCreateView has run.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
