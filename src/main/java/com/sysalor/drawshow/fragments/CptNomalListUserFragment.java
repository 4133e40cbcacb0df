/*
 * Shows one menu entry's users as a paged list. It runs either full screen with pull-to-refresh
 * and load-more, or embedded without them inside an outer scrolling container. The view, adapter
 * and rows are built once in onCreateView and reused. loadData, onRefresh and onViewCreated start
 * from the first or current page, and onLoadMoreRequested asks for the next. loadPage's callback
 * replaces rows on page 1, appends them on later pages, and rolls pageNo back when a later page
 * fails. Rows open user pages, and the follow icon toggles following before the server answers.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.AchievementActivity;
import com.sysalor.drawshow.adapters.CptNomalListUserAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.CustInfoBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.SyncEvent;

public class CptNomalListUserFragment extends BaseCptFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set only in list mode and null in embedded mode, which is why the callbacks check it before
     * use.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //缓存的rootView，需要判断是否已被加载到viewpager中，避免重复加载崩溃
        if (rootView != null) {
            // A View can have only one parent, so a kept root still attached elsewhere must be
            // detached before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // List mode starts the refresh spinner at once; the callbacks in loadPage stop it when
            // the request finishes or fails.
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                refreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                // Embedded mode has no refresh layout and turns nested scrolling off so the outer
                // container does the scrolling.
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = rootView.findViewById(R.id.RecyclerView);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            setupRecyclerView();
        }
        return rootView;
    }

    private void setupRecyclerView() {
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // An empty or "0" other-customer id means the list belongs to the viewer; the adapter gets
        // this flag.
        boolean isSelf = TextUtils.isEmpty(menusBean.getOtherCustId()) || "0".equals(menusBean.getOtherCustId());//是否查看自己的
        adapter = new CptNomalListUserAdapter(R.layout.rv_item_user, null, isSelf);
        adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> handleChildClick(adapter, view, position));

        recyclerView.setAdapter(adapter);
        // Load-more and the loading placeholder exist only in list mode; embedded lists get the
        // createMoreView footer once data arrives.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }

        // A zero change duration makes notifyItemChanged, used by the follow toggle, redraw the
        // row at once without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsLogger.getInstance().logCategoryTripleEvent(this.firstLevelMenuId, this.secondLevelMenuId, this.firstLevelMenuName, this.secondLevelMenuName
                , menusBean.getId(), menusBean.getName());
        CustInfoBean item = (CustInfoBean) adapter.getItem(position);
        CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), item.getId());
    }

    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        final CustInfoBean item = (CustInfoBean) adapter.getItem(position);

        switch (view.getId()) {
            case R.id.iv_follow:
                // Only accounts for which isTeacherAccount is true may follow; others get a toast
                // and the row is left unchanged.
                if (!UserHelper.isTeacherAccount()) {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    return;
                }
                // Flips the state and redraws the row before the request; followUser then gets the
                // new state, true to follow and false to unfollow.
                item.setFollow(!item.isFollow());
                adapter.notifyItemChanged(position);
                ApiManager.getInstance().followUser(this, item.isFollow(), item.getId(), new ApiCallback<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // "000" confirms the change: the toast text follows the new state, and a
                        // SyncEvent is posted on the default EventBus for its subscribers.
                        if (baseBean.getSuccess().equals("000")) {
                            String msg = item.isFollow() ? getString(R.string.follow_success) : getString(R.string.follow_cancel);

                            org.greenrobot.eventbus.EventBus.getDefault().post(new SyncEvent());

                            ToastUtil.makeText(msg).show();
                        } else if ("005".equals(baseBean.getSuccess())) {
                            ToastUtil.makeText(R.string.submit_8).show();
                            item.setFollow(!item.isFollow());
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
                break;
            case R.id.ll_medal:
                LinearLayout ll_medal = (LinearLayout) adapter.getViewByPosition(recyclerView, position, R.id.ll_medal);

                // With children in the medal container the tap opens achievements; with none it
                // opens the user's page.
                if (ll_medal.getChildCount() != 0) {
                    AchievementActivity.start((BaseAppCompatActivity) getActivity(), item.getId());
                } else {
                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), item.getId());
                }

                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Resets paging and requests page 1, whose rows replace the adapter's data.
        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(this.firstLevelMenuId, this.secondLevelMenuId, this.firstLevelMenuName, this.secondLevelMenuName
                , menusBean.getId(), menusBean.getName());

        pageNo = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(this.firstLevelMenuId, this.secondLevelMenuId, this.firstLevelMenuName, this.secondLevelMenuName
                , menusBean.getId(), menusBean.getName());

        // pageNo is raised before the request, e.g. from 2 to 3, so onError can compare the failed
        // page with it.
        loadPage(++pageNo);
    }

    public void loadPage(final int page) {
        String url = UrlHelper.buildMenuUrl(this.menusBean, page, pageSize);
        ApiCallback apiCallback = new ApiCallback<UserBean>() {
            @Override
            public void onCompleted() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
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
                // Rolls back a failed later page: if pageNo went from 2 to 3 and page 3 fails, it
                // returns to 2 so the next load-more asks for 3 again; if a refresh reset pageNo
                // to 1 meanwhile, page differs and nothing changes.
                if (page > 1 && page == pageNo) {
                    pageNo = page - 1;
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(UserBean bean) {
                // An empty page ends load-more; on page 1 in list mode the loading placeholder is
                // swapped for the empty view.
                if (ValidationUtil.isListEmpty(bean.getList())) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (page == 1 && menusBean.isList()) {
                            adapter.setEmptyView(R.layout.view_empty, recyclerView);
                        }
                    }
                } else if (adapter != null) {
                    // The view and adapter exist only after the first onCreateView, which loads again.
                    if (page == 1) {
                        // Page 1 replaces all rows, so a refresh drops earlier pages; later pages
                        // append.
                        adapter.setNewData(bean.getList());
                    } else {
                        adapter.addData(bean.getList());
                    }
                    adapter.loadMoreComplete();

                    if (menusBean.isList()) {
                        if (adapter != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // Embedded mode binds the header on the root view and adds the
                        // createMoreView footer only when none exists, so later loads do not stack
                        // footers.
                        bindHeader(rootView);
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMoreView(menusBean));
                        }
                    }
                }
            }
        };

        ApiManager.getInstance().getUserList(this, url, apiCallback);
    }

    /**
     * adapter is set by setupRecyclerView when onCreateView first builds the root, which happens
     * before this callback.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Starts the first request with the current pageNo as soon as the view exists, but only
        // while the list is empty; a kept rootView comes back with its rows.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }

    @Override
    public void onPageSelected() {
        // Each time the page is selected the list jumps back to its first row.
        super.onPageSelected();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
