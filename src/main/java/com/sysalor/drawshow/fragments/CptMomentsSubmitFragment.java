/*
 * Shows a paged list of works in a RecyclerView, with native ad rows mixed in for non-VIP users,
 * plus pull-to-refresh and load-more when menusBean.isList() is true. onCreateView builds the
 * views and adapter once and keeps rootView, and onViewCreated loads page pageNo while the adapter
 * is empty. loadPage requests ads for that page and fetches the work list; its callback fills or
 * extends the adapter, sets the empty view, and ends or rolls back paging. Row child clicks drive
 * follow, share, like, favorite and a bottom-sheet menu whose handlers share the moreMenuDialog
 * field. EventBus is registered in initList and unregistered in onDestroy, and a SyncEvent reloads
 * from page 1.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.ListActivity;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.NewMomentSubmitAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.NativeAdvertisingBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.glide.RecyclerViewGlideLoaderScrollListener;
import com.sysalor.drawshow.interfaces.CheckedCallback;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.SyncEvent;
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
 * pageNo, pageSize, menusBean, prePageName and the menu name and id fields are used but not
 * declared here, so they come from BaseCptFragment; pageNo is the last page requested and is
 * shared by loadData, onRefresh, onLoadMoreRequested, refreshData and onError.
 */
public class CptMomentsSubmitFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Kept for the fragment's lifetime, so a recreated view reuses the same inflated tree, adapter
     * and rows instead of building them again.
     */
    private View rootView;
    private BaseQuickAdapter<MultiItemEntity, BaseViewHolder> adapter;

    /**
     * Holds the most recently built bottom sheet; the menu button handlers call dismiss on it, and
     * it is assigned in the iv_menu case before any of those buttons can be tapped.
     */
    private BottomSheetHolder moreMenuDialog;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Keyed by page number, with an Object[] of {DsAdBean, ad object} as each value; the same map
     * is handed to NewMomentSubmitAdapter in initList, so ads stored later become visible to the
     * adapter.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Object> adCache = new HashMap<>();
    /**
     * Copies the page's works and, for a non-VIP user, inserts one NativeAdvertisingBean at a
     * random index from 0 to size-1. For example, 10 works give an index from 0 to 9 and 11 rows,
     * so the ad is never placed last.
     */
    private List<MultiItemEntity> buildListWithAds(List<WorkBean.ListBean> list) {
        List<MultiItemEntity> data = new ArrayList<>(list);
        // The size check skips the ad for an empty page, since Random.nextInt(0) throws
        // IllegalArgumentException.
        if (list.size() > 0 && !App.getInstance().getsUser().getCustInfo().isVip()) {
            data.add(new Random().nextInt(list.size()), new NativeAdvertisingBean());
        }
        return data;
    }

    /**
     * Overwrites any earlier entry for the same page, so a reload of page 1 replaces its cached
     * ad.
     */
    private void cacheAd(int page, DsAdBean adBean, Object adObject) {
        Object[] data = {adBean, adObject};
        adCache.put(page, data);
    }

    /**
     * The position is the one captured when the menu was opened, and a row is removed only when
     * the delete reports success.
     */
    private void removeItem(int position, boolean successful) {
        if (successful) {
            adapter.remove(position);
        }
    }

    /**
     * Looks up the row bean and its favorite and follow icons before switching; getViewByPosition
     * can give null for a row that is not laid out, which is why the later favorite and follow
     * updates check the view.
     */
    private void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        WorkBean.ListBean bean = (WorkBean.ListBean) adapter.getItem(position);
        NoCrashImageView favorView = (NoCrashImageView) adapter.getViewByPosition(recyclerView, position, R.id.iv_favorited);
        NoCrashImageView followView = (NoCrashImageView) adapter.getViewByPosition(recyclerView, position, R.id.iv_follow);
        switch (view.getId()) {
            case R.id.headView:
                if (bean == null) {
                    return;
                }
                // Analytics take a 1-based rank as a string, e.g. position 0 is logged as "1".
                AnalyticsLogger.getInstance().logFollowUserIcon(bean.getId(), bean.getName(), (position + 1) + "");
                CommunityActions.getInstance().toUserCenter(((BaseAppCompatActivity) getActivity()), bean.getCreateCustId());
                break;
            case R.id.iv_follow:
                // updateFollowState flips the bean's follow flag and updates the follow icon each
                // time this callback runs.
                CommunityActions.getInstance().toggleFollowUser(((BaseAppCompatActivity) getActivity()), bean, false, successful -> {
                    updateFollowState(bean, position, followView, successful);
                });
                break;
            case R.id.iv_share:
                if (bean == null) {
                    return;
                }
                AnalyticsLogger.getInstance().logFollowShare(bean.getId(), bean.getName(), (position + 1) + "");
                CommunityActions.getInstance().share(getContext(), bean);
                break;
            case R.id.iv_praise:
                // A like is only set, never undone: the flag is set first so repeated taps skip
                // this block, and an empty id is stored as 0.
                if (bean != null && !bean.isLiked()) {
                    bean.setLiked(true);
                    AnalyticsLogger.getInstance().logFollowLike(bean.getId(), bean.getName(), (position + 1) + "");
                    UserHelper.setCollectionType(!TextUtils.isEmpty(bean.getId()) ? Integer.parseInt(bean.getId()) : 0);
                    ((ImageView) view.findViewById(R.id.iv_praise)).setImageResource(R.mipmap.icon_praise);
                }
                break;
            case R.id.iv_favorited:
                // Only a teacher account may favorite; any other user gets a toast and is sent to
                // the login screen.
                if (!UserHelper.isTeacherAccount()) {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    LoginActivity.start((BaseAppCompatActivity) getActivity());
                    return;
                }
                // The collect event is logged only when adding a favorite, but the toggle below
                // runs in both directions.
                if (bean != null && !bean.isFavorited()) {
                    AnalyticsLogger.getInstance().logFollowCollect(bean.getId(), bean.getName(), (position + 1) + "");
                }
                CommunityActions.getInstance().toggleFavorite(this, bean, successful -> updateFavoriteState(bean, favorView, successful));
                break;
            // Buttons are added in this order: detail, unfollow (only for a followed author who is
            // not the current user), block (not own work), report, and delete (own work only).
            case R.id.iv_menu:
                BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext())
                        .addButton(R.string.submit_detail, submitView -> showMoreMenu(bean, position, submitView));
                if (bean != null && bean.isFollow() && !App.getInstance().getsUser().getCustInfo().getId().equals(bean.getCreateCustId())) {
                    builder.addButton(R.string.follow_no,
                            submitView -> followUser(bean, position, followView, submitView));
                }
                if (bean != null && !UserHelper.isCurrentUser(bean.getCreateCustId())) {
                    builder.addButton(R.string.block,
                            submitView -> blockUser(bean, submitView));
                }
                builder.addButton(R.string.report, submitView -> reportWork(bean, submitView));

                if (bean != null && App.getInstance().getsUser().getCustInfo().getId().equals(bean.getCreateCustId())) {
                    builder.addButtonWithText(getString(R.string.delete), submitView -> deleteWork(bean, position, submitView));
                }

                moreMenuDialog = builder.build();
                // The sheet is built either way but shown only while the host activity is alive,
                // so no dialog is attached to a finishing activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    moreMenuDialog.show();
                }
                break;
        }
    }

    private static void handleBean(BaseBean baseBean) {
    }

    /**
     * Dismisses the sheet first, then lets CommunityActions confirm and delete; removeItem drops
     * the row at the captured position only on success.
     */
    private void deleteWork(WorkBean.ListBean bean, int position, View view) {
        moreMenuDialog.dismiss();
        CommunityActions.getInstance().showDeleteDialog(getActivity(), this, getFragmentManager(), bean.getId(), successful -> removeItem(position, successful));
    }

    /**
     * The confirm callback flips isFollow and shows the follow icon only when the user is no
     * longer following; the icon is skipped when its row has no view.
     */
    private void followUser(WorkBean.ListBean bean, int position, NoCrashImageView followView, View view) {
        AnalyticsLogger.getInstance().logFollowImage(bean.getId(), bean.getName(), (position + 1) + "");
        moreMenuDialog.dismiss();
        CommunityActions.getInstance().confirmFollow(getFragmentManager(), (BaseAppCompatActivity) getActivity(), bean, false, new CheckedCallback() {
            @Override
            public void onChecked(boolean successful) {
                bean.setFollow(!bean.isFollow());
                if (followView == null) return;
                if (!bean.isFollow()) {
                    followView.setImageResource(R.mipmap.bg_follow);
                }
                followView.setVisibility(bean.isFollow() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Following after the flip logs the event and hides the icon; not following resets the icon
     * image and shows it. For example, true becomes false, so the icon is set to bg_follow and
     * made VISIBLE.
     */
    private static void updateFollowState(WorkBean.ListBean bean, int position, NoCrashImageView followView, boolean successful) {
        bean.setFollow(!bean.isFollow());
        if (bean.isFollow()) {
            AnalyticsLogger.getInstance().logFollowImage(bean.getId(), bean.getName(), (position + 1) + "");
        } else {
            followView.setImageResource(R.mipmap.bg_follow);
        }
        followView.setVisibility(bean.isFollow() ? View.GONE : View.VISIBLE);
    }

    /**
     * The sheet is dismissed before the lifecycle and null checks, so it closes even when no
     * report dialog follows.
     */
    private void reportWork(WorkBean.ListBean bean, View view) {
        moreMenuDialog.dismiss();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (bean == null) return;
        new ReportDialog().withReportSource(bean.getId()).show(getFragmentManager(), "report");
    }

    /**
     * Flips the favorited flag and picks the filled or outline icon to match; a null icon view
     * leaves only the flag changed.
     */
    private static void updateFavoriteState(WorkBean.ListBean bean, NoCrashImageView favoriteView, boolean successful) {
        if (bean == null) return;
        bean.setFavorited(!bean.isFavorited());
        if (favoriteView != null)
            favoriteView.setImageResource(bean.isFavorited() ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
    }

    /**
     * Builds a MenusBean from the WorkBean's jump URL, menu id and name, using fixed style, folder
     * and display codes and list mode, and opens ListActivity with it and prePageName.
     */
    private void openJumpMenu(WorkBean bean, View view) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        menusBean.setStyleType("8");
        menusBean.setIsFolder("4");
        //设置跳转对应的url链接
        menusBean.setNewUrl(bean.getJumpUrl());
        //设置跳转对应的id
        menusBean.setId(bean.getJumpMenuId());
        menusBean.setName(bean.getJumpMenuName());
        menusBean.setOtherCustId("0");
        menusBean.setDisplay("8");
        menusBean.setList(true);
        Intent intent = new Intent(getContext(), ListActivity.class);
        intent.putExtra("menusBean", menusBean);
        intent.putExtra("prePageName", prePageName);
        startActivity(intent);
    }

    /**
     * Fetches ad configs for type "3" and asks the hosting activity, which must be a
     * BaseAppCompatActivity, to load one; the result is cached under this page. Nothing is
     * requested while the fragment is detached.
     */
    private void loadAds(int page) {
        if (getActivity() != null) {
            List adConfigs = AdManager.getInstance().getConfigs("3");
            ((BaseAppCompatActivity) getActivity()).loadAdWithCallback(adConfigs, "dsAd_information_flow", (adBean, adObject) -> cacheAd(page, adBean, adObject));
        }
    }

    /**
     * Only items of type 0 open the detail screen; any other item type is ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
        if (entity != null && entity.getItemType() == 0) {
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName,
                    menusBean.getId(), menusBean.getName()
            );
            WorkBean.ListBean bean = (WorkBean.ListBean) adapter.getItem(position);
            if (bean != null) {
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), bean, false);
            }
        }
    }

    /**
     * Shows the work's name, referenced work name and URL, and its creation time formatted as a
     * dotted date in a message dialog.
     */
    private void showMoreMenu(WorkBean.ListBean bean, int position, View view) {
        if (bean == null) {
            return;
        }
        AnalyticsLogger.getInstance().logFollowDetail(bean.getId(), bean.getName(), (position + 1) + "");
        moreMenuDialog.dismiss();
        new MessageDialogBuilder(getContext())
                .setMessage(bean.getName())
                .setNote(bean.getReferWorksName())
                .setHint(bean.getReferWorksUrl())
                .setFooter(DateUtils.formatDotDate(bean.getCreateTime()))
                .build().show();
    }

    private void blockUser(WorkBean.ListBean bean, View view) {
        moreMenuDialog.dismiss();
        CommunityActions.getInstance().showCheckDialog(getContext(), bean.getCreateCustId(), "putShield", result -> handleBean(result));
    }

    /**
     * Runs once per fragment instance, from the first onCreateView, so the EventBus registration
     * here pairs with the unregister in onDestroy.
     */
    private void initList() {
        EventBus.getDefault().register(this);
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerViewGlideLoaderScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The Glide loader's scroll handling runs only while the activity is alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        // Starts with no data; rows arrive through setNewData or addData in loadPage.
        adapter = new NewMomentSubmitAdapter(null, getContext(), adCache);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter, view, i));
        recyclerView.setAdapter(adapter);

        // Paging and the loading placeholder exist only in list mode; the non-list layout shows
        // one page followed by a footer from createMoreView.
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }
    }

    /**
     * Inflated once in getEmptyView and then reused.
     */
    private View emptyView;

    @SuppressLint("InflateParams")
    public View getEmptyView(WorkBean bean) {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_moments_emptyview, null);
            Button btn_look = emptyView.findViewById(R.id.btn_look);
            btn_look.setOnClickListener(view -> {
                openJumpMenu(bean, view);
            });
        }
        return emptyView;
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadPage(1);
    }

    /**
     * Ads for the page are requested alongside the list request, and the adapter can use them once
     * cacheAd stores them.
     */
    public void loadPage(int page) {
        loadAds(page);
        String url = UrlHelper.buildMenuUrl(menusBean, page, pageSize);
        ApiManager.getInstance().getWorkList(this, url, new ApiCallback() {
            public void handleWorkBean(WorkBean workBean) {
                // An empty page stops the spinner and stops further load-more. On page 1 it also
                // clears the rows and shows the jump empty view.
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (adapter != null) {
                        if (page == 1) {
                            adapter.setNewData(null);
                            adapter.loadMoreComplete();
                            adapter.setEmptyView(getEmptyView(workBean));
                        }
                        adapter.loadMoreEnd();
                    }
                    return;
                }
                // Relative times are computed once per response rather than while binding rows.
                for (WorkBean.ListBean bean : workBean.getList()) {
                    bean.setIntervalTime(DateUtils.timeAgo(bean.getCreateTime()));
                }
                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    // Page 1 puts its ad at index 3, the fourth row, when there are more than 4
                    // works, or at the end otherwise. For example, 10 works place the ad fourth,
                    // and 4 works place it fifth. Later pages use buildListWithAds with a random
                    // index.
                    if (page == 1) {
                        List<MultiItemEntity> data = new ArrayList<>(workBean.getList());
                        //只有非VIP才显示广告
                        if (!App.getInstance().getsUser().getCustInfo().isVip()) {
                            if (data.size() > 4) {
                                data.add(3, new NativeAdvertisingBean());
                            } else {
                                data.add(new NativeAdvertisingBean());
                            }
                        }
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(buildListWithAds(workBean.getList()));
                    }
                    adapter.loadMoreComplete();
                    // A short page means the last one: with pageSize 20, a response of 12 works
                    // ends paging.
                    if (workBean.getList().size() < pageSize) {
                        adapter.loadMoreEnd();
                    }

                    // Non-list mode has no refreshLayout; it binds the header instead, and the
                    // footer-count check stops the "more" footer from being added twice on reload.
                    if (menusBean.isList()) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        bindHeader(rootView);
                        if (adapter.getFooterLayoutCount() <= 0) {
                            adapter.addFooterView(createMoreView(menusBean));
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
                // The status codes are passed to notifyLoadComplete unchanged, "000" here and
                // "001" on error.
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Rolls the counter back only when this page is still the latest request. For
                // example, if page 3 fails and pageNo is still 3, pageNo becomes 2 and the next
                // load-more asks for 3 again.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                notifyLoadComplete("001");
            }

            @Override
            public void onNext(Object response) {
                // Each response is treated as a WorkBean.
                handleWorkBean((WorkBean) response);
            }
        });
    }

    @Override
    public void onPageSelected() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the kept rootView is removed from the old container
        // before it is returned for the new one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // List mode uses a SwipeRefreshLayout that starts spinning. The other layout disables
            // nested scrolling and leaves refreshLayout null, which is why the callbacks check it
            // for null.
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview_moment, container, false);
                refreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = rootView.findViewById(R.id.RecyclerView);
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            initList();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, matches the single registration made while the
        // fragment lives.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // pageNo is advanced before the request; onError moves it back if this page fails.
        loadPage(++pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // Resets to page 1, so a successful response replaces the rows with setNewData.
        pageNo = 1;
        loadPage(1);
    }

    /**
     * Loads the start page only while the list is empty; a kept rootView comes back with its rows,
     * so they are not appended again.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // adapter is always set here, since onCreateView runs initList before returning the first
        // view.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }


    /**
     * Delivered on the main thread, so the refresh spinner and adapter can be changed directly;
     * the reload always restarts from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(SyncEvent refreshEvent) {
        // Non-list layouts have no SwipeRefreshLayout
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        pageNo = 1;
        loadPage(pageNo);
    }

}
