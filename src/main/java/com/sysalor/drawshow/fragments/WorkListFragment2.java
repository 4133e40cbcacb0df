/*
 * Lists works for a menu in a RecyclerView, loading pages from the server and mixing native ad
 * placeholders in for non-VIP users. List menus get pull-to-refresh and load-more paging; other
 * menus get a plain list and a menu footer after the first non-empty result. Refresh, sync events
 * and load-more set the inherited pageNo and pass it to loadData. loadData's subscriber replaces
 * or appends adapter data and rolls pageNo back when a later page fails. Row clicks open the
 * detail screen, while child clicks handle follow, favorite, share, like and a bottom sheet of
 * more actions.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.adapters.NewMomentSubmitAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.NativeAdvertisingBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.glide.RecyclerViewGlideLoaderScrollListener;
import com.sysalor.drawshow.service.SyncEvent;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用数据加载列表
 *
 */
public class WorkListFragment2 extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created once in setupList and kept along with rootView across view recreation; it holds
     * works and ad placeholders as MultiItemEntity rows.
     */
    private BaseQuickAdapter<MultiItemEntity, BaseViewHolder> adapter;

    /**
     * Holds the most recently built more-actions sheet; its buttons dismiss the sheet through this
     * field before acting.
     */
    private BottomSheetHolder actionDialog;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private View rootView;

    /**
     * Ad results keyed by page number, each stored as an array of the ad bean and its view; the
     * adapter is given this same map.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Object> adCache = new HashMap<>();

    /**
     * 加载列表
     */
    public void loadData(final int page) {
        // 加载广告
        loadAds( page);

        // The ad request for this page goes out first and completes on its own into adCache; the
        // request path combines the menu, page and page size.
        String endPart = UrlHelper.buildMenuUrl(this.menu, page, this.pageSize);

        // The subscriber receives the page in onNext and then onCompleted, or gets onError
        // instead.
        ServerApi.getInstance().loadWorkDetail(this, endPart, new ApiSubscriber<WorkBean>() {
            @Override
            public void onNext(WorkBean data) {
                // An empty page stops the spinner and load-more; only page 1 also clears the list
                // and shows an empty view built from this result's jump fields.
                if (ValidationUtil.isListEmpty(data.getList())) {
                    if (refreshLayout != null) {
                        // 设置刷新结束
                        refreshLayout.setRefreshing(false);
                    }

                    if (adapter != null) {
                        //如果是刷新出来是空数据
                        if (page == 1) {
                            // Clears the previous rows so the empty view can take their place.
                            adapter.setNewData(null);

                            // 关闭加载更多
                            // 第一页的数据为空 , 需要先回调loadMoreComplete , 再调用loadMoreEnd
                            adapter.loadMoreComplete();
                            //展示空白页
                            adapter.setEmptyView(buildEmptyView(data));
                        }

                        // Runs for every empty page, so paging stops at the first page with no
                        // works.
                        adapter.loadMoreEnd();
                    }

                } else {
                    // Gives each work a relative time label from its creation time before it is
                    // shown.
                    for (WorkBean.ListBean bean : data.getList()) {
                        bean.setIntervalTime(DateUtils.timeAgo(bean.getCreateTime()));
                    }

                    if (page == 1) {
                        // Page 1 replaces the whole list; copying it into a MultiItemEntity list
                        // allows the ad placeholder to be inserted.
                        List<MultiItemEntity> newData = new ArrayList<MultiItemEntity>(data.getList());

                        // 为适配广告，对非vip用户，将广告数据加入数据列表中
                        if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                            // With more than 4 works, the ad goes to index 3 as the fourth row;
                            // with 1 to 4 works, it is appended. For example, 10 works become 11
                            // rows with the ad at index 3.
                            if (newData.size() > 4) {
                                newData.add(3, new NativeAdvertisingBean());
                            } else {
                                newData.add(new NativeAdvertisingBean());
                            }
                        }

                        adapter.setNewData(newData);
                    } else {
                        // Later pages are appended, each with its own ad placeholder at a random
                        // position inside that page.
                        adapter.addData(addAdsToList(data.getList()));
                    }

                    adapter.loadMoreComplete();

                    // A short page means there is no more data; for example, with a pageSize of
                    // 20, a page of 12 works ends load-more, while a page of exactly 20 keeps it
                    // enabled.
                    if (data.getList().size() < pageSize) {
                        //数据全部加载完毕
                        adapter.loadMoreEnd();
                    }

                    // Only list menus have a refresh layout to stop; other menus pass rootView to
                    // bindMenuItem instead.
                    if (menu.isList()) {
                        // 设置刷新结束
                        refreshLayout.setRefreshing(false);
                    } else {
                        bindMenuItem(rootView);
                    }

                    if (!menu.isList()) {
                        // Checking the footer count keeps repeated loads from adding a second menu
                        // footer.
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMenuView(WorkListFragment2.this.menu));
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                // onCompleted and onError report different status strings to notifyLoadComplete.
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
                // A failed later page is requested again on retry.
                if (page > 1 && pageNo == page) {
                    // Rolls back only if the failed page is still the current one: if page 4 fails
                    // while pageNo is 4, pageNo becomes 3 and the next load-more asks for 4 again;
                    // page 1 is never rolled back.
                    pageNo = page - 1;
                }
                notifyLoadComplete("001");
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, adapter and EventBus registration live as long as the fragment; only the
        // first call inflates the layout and runs setupList.
        if (rootView != null) {
            // 防止onCreateView的对象已经被加载到activity中,在加载前先对其父层容器进行remove，不然会发生onCreateView的对象已有parent的错误
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // The reused adapter still holds the loaded pages, so paging restarts at page 1,
            // whose result replaces them.
            pageNo = 1;
        } else {
            // List menus get pull-to-refresh, starting in the refreshing state for the first load;
            // other menus get no refresh layout, so refreshLayout stays null for them.
            if (menu.isList()) {
                rootView = inflater.inflate(R.layout.fragment_list, container, false);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            } else {
                rootView = inflater.inflate(R.layout.fragment_work_list, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(false);
                // Nested scrolling is turned off, so this list does not dispatch nested scroll
                // events to an enclosing parent.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }

            setupList();
        }

        return rootView;
    }

    /**
     * 初始化列表数据
     */
    private void setupList() {
        // Registered once per fragment instance and unregistered in onDestroy; SyncEvent posts
        // arrive in refreshData.
        EventBus.getDefault().register(this);

        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The Glide loader's scroll-state handling runs only while the activity exists and is not
        // finishing.
        recyclerView.addOnScrollListener(new RecyclerViewGlideLoaderScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        });

        // Starts with no data; the first loadData result fills the adapter.
        adapter = new NewMomentSubmitAdapter(null, getContext(), adCache);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getItem(position);
            // Rows whose item type is not 0 are ignored; only then is the row cast to a work and
            // its detail opened.
            if (multiItemEntity == null || multiItemEntity.getItemType() != 0) {
                return;
            }

            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
            WorkBean.ListBean item = (WorkBean.ListBean) adapter.getItem(position);
            if (item != null) {
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), item, false);
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The cast expects child clicks to come from work rows; the star and follow views are
            // looked up by position and are null when no holder is bound there.
            WorkBean.ListBean workBean = (WorkBean.ListBean) adapter.getItem(position);

            NoCrashImageView ivStar = (NoCrashImageView) adapter.getViewByPosition(recyclerView, position, R.id.ivStar);

            NoCrashImageView ivFollow = (NoCrashImageView) adapter.getViewByPosition(recyclerView, position, R.id.ivFollow);

            switch (view.getId()) {
                case R.id.ivHead:
                    if (workBean == null) {
                        return;
                    }

                    // Analytics positions are one-based, so the first row is logged as "1"; the
                    // other child actions do the same.
                    AnalyticsLogger.getInstance().logFollowUserIcon(workBean.getId(), workBean.getName(), "" + (position + 1));
                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), workBean.getCreateCustId());
                    break;

                case R.id.ivFollow:
                    // When the follow toggle finishes, the callback flips the local follow flag
                    // and then hides the button for a followed user or restores the follow image.
                    CommunityActions.getInstance().toggleFollowUser((BaseAppCompatActivity) getActivity(), workBean, false, checked -> {
                        workBean.setFollow(!workBean.isFollow());
                        if (workBean.isFollow()) {
                            AnalyticsLogger.getInstance().logFollowUnfollow(workBean.getId(), workBean.getName(), "" + (position + 1));
                            ivFollow.setVisibility(View.GONE);
                        } else {
                            ivFollow.setImageResource(R.drawable.ic_btn_follow);
                            ivFollow.setVisibility(View.VISIBLE);
                        }
                    });
                    break;

                case R.id.ivStar:
                    // When UserHelper.isTeacherAccount() is false, a tip is shown and the login
                    // screen opens instead of favoriting.
                    if (!UserHelper.isTeacherAccount()) {
                        CustomToast.makeTextRes(R.string.common_tip8).show();
                        LoginActivity.start((BaseAppCompatActivity) getActivity());
                        return;
                    }

                    // The collect event is logged only when adding a favorite; the callback then
                    // inverts the favorited flag and updates the star if its view is bound.
                    if (workBean != null && !workBean.isFavorited()) {
                        AnalyticsLogger.getInstance().logFollowCollect(workBean.getId(), workBean.getName(), "" + (position + 1));
                    }

                    CommunityActions.getInstance().toggleFavorite(this, workBean, (bean) -> {
                        if (workBean == null) {
                            return;
                        }

                        workBean.setFavorited(!workBean.isFavorited());
                        if (ivStar != null) {
                            ivStar.setImageResource(workBean.isFavorited() ? R.drawable.ic_like : R.drawable.ic_like_unpressed);
                        }
                    });

                    break;

                case R.id.ivMore:
                    if (workBean == null) {
                        return;
                    }

                    AnalyticsLogger.getInstance().logFollowShare(workBean.getId(), workBean.getName(), "" + (position + 1));


                    CommunityActions.getInstance().share(getContext(), workBean);
                    break;

                case R.id.ivLike:
                    // Liking only goes one way, so an already liked work does nothing; an empty id
                    // is passed as 0 to setCollectionType.
                    if (workBean != null && !workBean.isLiked()) {
                        workBean.setLiked(true);
                        AnalyticsLogger.getInstance().logFollowLike(workBean.getId(), workBean.getName(), "" + (position + 1));
                        int id = !TextUtils.isEmpty(workBean.getId()) ? Integer.parseInt(workBean.getId()) : 0;
                        UserHelper.setCollectionType(id);
                        // findViewById on the clicked view returns that view itself, since its own
                        // id is ivLike.
                        ImageView imageView = view.findViewById(R.id.ivLike);
                        imageView.setImageResource(R.drawable.ic_liked_colorful);
                    }
                    break;

                case R.id.iv_more:
                    // Effectively final copies for the button lambdas; index is the adapter
                    // position at the time of the click and is used later by delete.
                    final WorkBean.ListBean item = workBean;
                    final int index = position;
                    BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext());

                    // The detail button is always added; it shows the name, reference work name,
                    // reference URL and formatted creation date in a message dialog.
                    builder.addButton(R.string.detail, v -> {
                        if (item == null) {
                            return;
                        }

                        AnalyticsLogger.getInstance().logFollowDetail(item.getId(), item.getName(), "" + (index + 1));

                        // 作品详情
                        actionDialog.dismiss();
                        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(getContext());
                        dialogBuilder.setMessage(item.getName());
                        dialogBuilder.setNote(item.getReferWorksName());
                        dialogBuilder.setHint(item.getReferWorksUrl());
                        dialogBuilder.setFooter(DateUtils.formatDotDate(item.getCreateTime()));
                        dialogBuilder.build();
                        dialogBuilder.show();
                    });


                    // Unfollow is offered only for a followed work whose creator is not the
                    // logged-in customer; FollowCallback then updates this row's follow icon.
                    if (item != null && item.isFollow()) {
                        if (!App.getInstance().getsUser().getCustInfo().getId().equals(item.getCreateCustId())) {
                            builder.addButton(R.string.cancel_follow, v -> {
                                AnalyticsLogger.getInstance().logFollowUnfollow(item.getId(), item.getName(), "" + (index + 1));
                                actionDialog.dismiss();
                                CommunityActions.getInstance().confirmFollow(
                                        getFragmentManager(),
                                        (BaseAppCompatActivity) getActivity(),
                                        item,
                                        false,
                                        new FollowCallback(this, item, ivFollow));
                            });
                        }
                    }

                    // Block is offered for any work not created by the current user; its
                    // completion callback does nothing.
                    if (item != null && !UserHelper.isCurrentUser(item.getCreateCustId())) {
                        // 屏蔽
                        builder.addButton(R.string.block, v -> {
                            actionDialog.dismiss();
                            CommunityActions.getInstance().showCheckDialog(getContext(), item.getCreateCustId(),"putShield",(bean) -> {
                                    }
                            );
                        });
                    }

                    // 举报
                    builder.addButton(R.string.report, v -> {
                        // Report is always added; it checks the activity and the item only after
                        // dismissing the sheet.
                        actionDialog.dismiss();
                        if (getActivity() == null || getActivity().isFinishing() || item == null) {
                            return;
                        }

                        ReportDialog report = new ReportDialog();
                        report.withReportSource(item.getId());
                        report.show(getFragmentManager(), "report");
                    });

                    // Delete is offered only for the user's own work; a confirmed delete removes
                    // the adapter row at the position captured when the sheet was built.
                    if (item != null && App.getInstance().getsUser().getCustInfo().getId().equals(item.getCreateCustId())) {
                        builder.addButtonWithText(getString(R.string.delete), v -> {
                            actionDialog.dismiss();
                            CommunityActions.getInstance().showDeleteDialog(getActivity(), this, getFragmentManager(), item.getId(), (delete -> {
                                if (delete) {
                                    this.adapter.remove(index);
                                }
                            }));
                        });
                    }

                    // The sheet is stored before it is shown so each button can dismiss it, and it
                    // stays hidden if the activity is finishing.
                    actionDialog = builder.build();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        actionDialog.show();
                    }
                    break;
            }
        });

        recyclerView.setAdapter(adapter);

        // Only list menus page: load-more uses the custom footer and calls onLoadMoreRequested,
        // and this default empty view is replaced by buildEmptyView when page 1 comes back empty.
        if (menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.empty_view_normal , recyclerView);
        }
    }

    /**
     * Asks the host activity for one information-flow ad using AdManager's configs; with no
     * activity, nothing is requested or stored.
     */
    private void loadAds(int page) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            List configs = AdManager.getInstance().getConfigs("3");
            ((BaseAppCompatActivity) activity).loadAdWithCallback(configs, "dsAd_information_flow", (dsAdBean, adView) -> {
                // A later load of the same page overwrites that page's earlier entry.
                adCache.put(page, new Object[]{dsAdBean, adView});
            });
        }
    }

    /**
     * Inserts one ad placeholder at a random index from 0 to size-1, so it never lands after the
     * last work; for example, with 3 works it takes index 0, 1 or 2. Empty pages and VIP users get
     * no ad.
     */
    private List<MultiItemEntity> addAdsToList(List<WorkBean.ListBean> list) {
        List<MultiItemEntity> newData = new ArrayList<>(list);

        // 为适配广告，对非vip用户，将广告数据加入数据列表中
        if (list.size() > 0 && !App.getInstance().getsUser().getCustInfo().isVip()) {
            newData.add(new Random().nextInt(list.size()), new NativeAdvertisingBean());
        }

        return newData;
    }

    /**
     * 没数据显示
     */
    @SuppressLint("InflateParams")
    public View buildEmptyView(WorkBean data) {
        // The empty view is inflated once and cached, and its button keeps the WorkBean from the
        // first empty result, so later empty results reuse that jump target.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view1, null);
            Button button = (Button) emptyView.findViewById(R.id.btn_go);

            button.setOnClickListener(editView -> {
                // Builds a list-mode menu from the result's jump URL, menu id and menu name plus
                // fixed type fields, and opens it in ListActivity.
                MenusConfigBean.MenusBean bean = new MenusConfigBean.MenusBean();
                bean.setStyleType("8");
                bean.setIsFolder("4");
                bean.setNewUrl(data.getJumpUrl());
                bean.setId(data.getJumpMenuId());
                bean.setName(data.getJumpMenuName());
                bean.setOtherCustId("0");
                bean.setDisplay("8");
                bean.setList(true);
                Intent intent = new Intent(getContext(), ListActivity.class);
                intent.putExtra("menusBean", bean);
                intent.putExtra("prePageName", prePageName);
                startActivity(intent);
            });
        }

        return emptyView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs every time the view is created, including when a kept rootView is reused (then
        // pageNo is 1); the first time it loads the arguments' start page.
        loadData(pageNo);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, and the page-1 result replaces the adapter data.
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        pageNo = 1;
        loadData(pageNo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(SyncEvent event) {
        // A SyncEvent, delivered on the main thread, reloads page 1 like a pull refresh and shows
        // the spinner when a refresh layout exists.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        pageNo = 1;
        loadData(pageNo);
    }

    /**
     * 触发加载下一页,该方法调用时，数据是满页状态，如果数据不满必须调用loadMoreEnd，
     * 否则在下一页会调用该方法(由于状态以及切换回来，又符合满面的条件)
     */
    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
        // Advances before requesting; onError moves pageNo back if this page fails.
        pageNo = pageNo + 1;
        loadData(pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration in setupList, which spans view recreations because the
        // view is kept.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        // Reloads from page 1 when called through the base class.
        this.pageNo = 1;
        this.loadData(this.pageNo);
    }

    @Override
    public void reset() {
        // Scrolls back to the top without reloading, and does nothing before the list exists.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
