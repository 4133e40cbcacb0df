/*
 * Shows a paged feed of submitted works for one menu, either as a standalone swipe-to-refresh list
 * or as a non-scrolling block embedded in a parent screen, chosen by menu.isList(). loadData(page)
 * fetches one page from a URL built from menu, page and pageSize. At the same time it requests an
 * information-flow ad and stores the result in adCache under that page number; the adapter is
 * handed the same map. pageNo is state shared by every loading path: loadData() and refresh reset
 * it to 1, load-more increments it before requesting, and a failed later page moves it back. Row
 * and child clicks open the detail screen, favorite, follow, share, like, or open an action sheet.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.adapters.NewMomentSubmitAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.glide.GlideHelper;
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

public class MomentSubmitFragment extends BaseMenuFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewMomentSubmitAdapter adapter;
    /**
     * Holds the sheet built most recently. Its button lambdas dismiss whatever this field holds
     * when they run, so it is assigned before the sheet is shown.
     */
    private BottomSheetHolder actionDialog;
    /**
     * Maps a page number to an Object[] of {ad bean, ad view}. The adapter receives this same map
     * instance in setupList, so entries added later are visible to it; replacing the map would cut
     * that link.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Object> adCache = new HashMap<>();

    /**
     * Requests ads for one page from the configs listed under "3". When the callback fires it
     * overwrites that page's entry, so reloading page 1 on refresh replaces the earlier page-1 ad.
     * Nothing happens while the fragment has no activity.
     */
    private void loadAd(final int page) {
        BaseAppCompatActivity context = (BaseAppCompatActivity) getActivity();
        if (context == null) {
            return;
        }
        List<DsAdBean> adBeans = AdManager.getInstance().getConfigs("3");
        context.loadAdWithCallback(adBeans, "dsAd_information_flow", (adBean, view) -> {
            // 按页缓存广告及其视图，供列表适配器使用
            Object[] objects = new Object[]{
                    adBean, view
            };
            adCache.put(page, objects);
        });
    }

    @Override
    public void loadData() {
        // Restarts paging from the first page, as refresh does.
        pageNo = 1;
        loadData(pageNo);
    }

    @Override
    public void reset() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Builds the view once and keeps it in rootView, along with the RecyclerView and adapter, so
     * list contents survive view re-creation. List mode adds the swipe layout, and embedded mode
     * turns off the list's own nested scrolling so the outer container scrolls it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (menu.isList()) {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_base_swipe, container, false);
                swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
                recyclerView = rootView.findViewById(R.id.recycler_view);
                swipeRefreshLayout.setOnRefreshListener(this);
                // The spinner starts on at once because onViewCreated starts the first load right
                // after.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
                setupList();
            } else {
                // A kept view may still be attached to the previous container; a View can have
                // only one parent, so it is removed before being returned for re-attachment.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        } else {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_base, container, false);
                recyclerView = rootView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(false);
                // In embedded mode the host scrolls, so this list hands nested scrolling to the
                // parent and sizes to its content.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                setupList();
            } else {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        }
        // Glide image requests are paused only while a fling is settling and resumed when the list
        // is idle or being dragged, which spares decoding during fast scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 惯性滑动时暂停图片加载，其余状态恢复
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        GlideHelper.with(App.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GlideHelper.with(App.getContext()).pauseRequests();
                        break;
                }

            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The kept adapter already shows the later pages when the view is re-created.
        if (pageNo > 1 && !adapter.getData().isEmpty()) {
            return;
        }
        // Otherwise the page held in pageNo is loaded. The adapter check above is reached only
        // once pageNo is past 1, which happens after setupList has created the adapter.
        loadData(pageNo);
    }

    /**
     * Attaches the adapter, with adCache, and registers every click handler. Only list mode gets
     * load-more, a load-more footer and an empty view, so the embedded block shows just the pages
     * loaded directly.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext()));
        adapter = new NewMomentSubmitAdapter(null, getContext(), adCache);
        recyclerView.setAdapter(adapter);

        if (menu.isList()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEmptyView(R.layout.view_empty, recyclerView);
        }

        adapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getItem(position);
            if (multiItemEntity == null) return;
            // Only item type 0 opens the detail screen after the category event is logged; every
            // other item type is ignored.
            switch (multiItemEntity.getItemType()) {
                case 0:
                    WorkBean.ListBean dataBean = (WorkBean.ListBean) adapter.getItem(position);
                    if (dataBean == null) {
                        return;
                    }
                    AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId,
                            firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());
                    SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), dataBean, false);
                    break;

                default:
                    break;
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The follow icon is looked up before the switch so the follow callbacks can change it
            // later; it is null when that row isn't currently laid out.
            WorkBean.ListBean dataBean = (WorkBean.ListBean) adapter.getItem(position);
            if (dataBean == null) return;
            NoCrashImageView imageView = (NoCrashImageView) adapter.getViewByPosition(recyclerView, position, R.id.ivFollow);
            switch (view.getId()) {
                case R.id.ivHead:
                    // position + 1 gives a 1-based rank for analytics, so the third row logs "3".
                    AnalyticsLogger.getInstance().logFollowUserIcon(dataBean.getId(), dataBean.getName(), String.valueOf(position + 1));
                    CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), dataBean.getCreateCustId());
                    break;
                case R.id.ivStar:
                    // Accounts that fail isTeacherAccount get a toast and the login screen instead
                    // of a favorite request.
                    if (!UserHelper.isTeacherAccount()) {
                        CustomToast.makeTextRes(R.string.worker_tip).show();
                        LoginActivity.start((BaseAppCompatActivity) getActivity());
                        return;
                    }
                    CommunityActions.getInstance().toggleFavorite(MomentSubmitFragment.this, dataBean, o -> {
                        // The flag is flipped locally once the request reports back, and the star
                        // icon is chosen from the new value.
                        dataBean.setFavorited(!dataBean.isFavorited());
                        ImageView ivLike = view.findViewById(R.id.ivStar);
                        ivLike.setImageResource(dataBean.isFavorited() ? R.mipmap.icon_pics_liked : R.mipmap.icon_pics_like);
                    });
                    break;

                case R.id.ivMore:
                    CommunityActions.getInstance().share(getContext(), dataBean);
                    break;

                // Once the request reports back, follow is flipped: following hides the add icon
                // and unfollowing shows it again with the add image; each outcome logs its own
                // event.
                case R.id.ivFollow:
                    // 关注或取消关注
                    CommunityActions.getInstance().toggleFollow(
                            (BaseAppCompatActivity) getActivity(), dataBean, success -> {
                                dataBean.setFollow(!dataBean.isFollow());
                                if (dataBean.isFollow()) {
                                    if (imageView != null) {
                                        imageView.setVisibility(View.GONE);
                                    }
                                    AnalyticsLogger.getInstance().logFollowImage(dataBean.getId(), dataBean.getName(), String.valueOf(position + 1));
                                } else {
                                    if (imageView != null) {
                                        imageView.setImageResource(R.mipmap.icon_pics_add);
                                        imageView.setVisibility(View.VISIBLE);
                                    }
                                    AnalyticsLogger.getInstance().logFollowUnfollow(dataBean.getId(), dataBean.getName(), String.valueOf(position + 1));
                                }
                            }
                    );

                    break;

                case R.id.ivLike:
                    // Liking is one-way: once isLiked is true, further taps do nothing. An empty
                    // id records 0 as the collection type; any other id must parse as an int.
                    if (!dataBean.isLiked()) {
                        dataBean.setLiked(true);
                        UserHelper.setCollectionType(TextUtils.isEmpty(dataBean.getId()) ? 0 : Integer.parseInt(dataBean.getId()));
                        ImageView ivRightBubbly = view.findViewById(R.id.ivLike);
                        ivRightBubbly.setImageResource(R.mipmap.icon_pics_bubbly_full2);
                    }
                    break;

                case R.id.iv_more:
                    // The sheet is rebuilt on each tap. Info and report are always present.
                    // Unfollow appears only when the author is followed and isn't the signed-in
                    // user, and shield appears only for another user's work.
                    BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext());
                    builder.addButton(R.string.info, view1 -> {
                        actionDialog.dismiss();
                        MessageDialogBuilder messageDialogBuilder = new MessageDialogBuilder(getContext());
                        messageDialogBuilder.setMessage(dataBean.getName());
                        messageDialogBuilder.setNote(dataBean.getReferWorksName());
                        messageDialogBuilder.setHint(dataBean.getReferWorksUrl());
                        messageDialogBuilder.setFooter(DateUtils.formatDotDate(dataBean.getCreateTime()));
                        messageDialogBuilder.build();
                        messageDialogBuilder.show();
                    });
                    if (dataBean.isFollow() && !App.getInstance().getsUser().getCustInfo().getId().equals(dataBean.getCreateCustId())) {
                        builder.addButton(R.string.cpt_follow, view1 -> {
                            actionDialog.dismiss();
                            // confirmFollow gets the fragment, the item and the row's follow icon
                            // through MomentFollowCallback, so the row can be updated after
                            // unfollowing.
                            CommunityActions.getInstance().confirmFollow(getFragmentManager(), (BaseAppCompatActivity) getActivity(), dataBean, false,
                                    new MomentFollowCallback(this, dataBean, imageView));
                        });
                    }
                    if (!UserHelper.isCurrentUser(dataBean.getCreateCustId())) {
                        builder.addButton(R.string.shield_user, view1 -> {
                            actionDialog.dismiss();
                            // The completion callback is empty, so shielding leaves the loaded
                            // list unchanged.
                            CommunityActions.getInstance().showCheckDialog(getContext(), dataBean.getCreateCustId(),
                                    "putShield", value -> {
                                    });
                        });
                    }
                    builder.addButton(R.string.report, view1 -> {
                        actionDialog.dismiss();
                        // The sheet is dismissed first; the report dialog is then skipped if the
                        // activity is gone or finishing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        ReportDialog reportDialog = new ReportDialog();
                        reportDialog.withReportSource(dataBean.getId());
                        reportDialog.show(getFragmentManager(), "report");
                    });
                    // Assigned before show, so the button lambdas above, which run only on a later
                    // tap, dismiss this sheet.
                    actionDialog = builder.build();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        actionDialog.show();
                    }
                    break;

                default:
                    break;
            }


        });
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menu.getId(), menu.getName());
        // Pre-increment advances pageNo before the request, for example from 2 to 3, so page 3 is
        // asked for; onError moves it back if that page fails.
        loadData(++pageNo);
    }

    /**
     * 设置刷新时动作
     */
    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menu.getId(), menu.getName());
        // Refresh always reloads from page 1, which replaces the adapter data in onNext.
        pageNo = 1;
        loadData(pageNo);
    }

    /**
     * 加载菜单网络数据
     */
    public void loadData(final int page) {
        // 在这里请求广告
        loadAd(page);

        // The ad for this page is requested first, then the page itself is fetched. Each page
        // request also fires its own ad request, including reloads of the same page.
        String url = UrlHelper.buildMenuUrl(menu, page, pageSize);
        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            @Override
            public void onCompleted() {
                // Reports completion to the base class with a fixed code after the stream ends.
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // Rolls back only a failed later page that is still the current one. If pageNo is
                // 3 and page 3 fails, it becomes 2, so the next load-more asks for 3 again. If a
                // refresh has since reset pageNo to 1, it is left alone, and page 1 is never
                // rolled back.
                if (page > 1 && pageNo == page) {
                    pageNo--;
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(final WorkBean workBean) {
                // 没有数据
                if (ValidationUtil.isListEmpty(workBean.getList())) {
                    // 设置刷新状态
                    if (swipeRefreshLayout != null) {
                        // An empty page stops the spinner whichever page it was.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (adapter != null) {
                        // An empty first page clears the list, and in list mode swaps in the
                        // no-data empty view. loadMoreEnd then runs for every empty page, so no
                        // further load-more is triggered.
                        if (page == 1) {
                            adapter.setNewData(null);
                            adapter.loadMoreComplete();
                            if (menu.isList()) {
                                adapter.setEmptyView(R.layout.view_empty_no_data, recyclerView);
                            }
                        }
                        adapter.loadMoreEnd();
                    }
                    return;
                }

                for (WorkBean.ListBean dataBean : workBean.getList()) {
                    // The relative time text is computed once per item here, so rows don't derive
                    // it while binding.
                    dataBean.setIntervalTime(DateUtils.timeAgo(dataBean.getCreateTime()));
                }

                if (page == 1) {
                    // Page 1 is copied into a List<MultiItemEntity> because setNewData takes that
                    // element type; this replaces everything previously shown.
                    List<MultiItemEntity> mItemList = new ArrayList<>();
                    mItemList.addAll(workBean.getList());
                    adapter.setNewData(mItemList);

                } else {
                    // Later pages are appended after the rows already shown.
                    adapter.addData(workBean.getList());
                }
                adapter.loadMoreComplete();

                int size = workBean.getList().size();
                // A short page ends paging: with pageSize 20, a page of 12 items calls
                // loadMoreEnd. A full last page leaves load-more on, and the next, empty response
                // ends it through the branch above.
                if (size < pageSize) {
                    adapter.loadMoreEnd();
                }
                // 设置刷新状态
                if (menu.isList()) {
                    // swipeRefreshLayout exists here because list mode always creates it in
                    // onCreateView.
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Embedded mode binds the menu header and appends the menu footer; the footer
                    // count check keeps it from being added again for each loaded page.
                    bindMenuItem(rootView);
                    if (adapter.getFooterLayoutCount() <= 0) {
                        adapter.addFooterView(createMenuView(menu));
                    }
                }
            }
        });
    }

}
