/*
 * Shows a community feed of submitted works, paged by menu, with ads requested alongside each
 * page. The layout is either a full list with pull-to-refresh and load-more or an embedded list
 * with a header and a "more" footer, chosen by menusBean.isList(). loadPage first requests an ad
 * for the page, which is stored in adCache under the page number. It then fetches the works
 * through ApiManager and replaces or appends adapter rows, and it rolls pageNo back if a later
 * page fails. Row child clicks open the author's profile, follow or unfollow, favorite (for
 * teacher accounts only), share, praise, or open a bottom sheet whose buttons depend on the follow
 * state and the author.
 */
package com.sysalor.drawshow.fragments;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.NewMomentSubmitAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiManager;
import com.sysalor.drawshow.api.ApiCallback;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.interfaces.CheckedCallback;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CptNewMomentsSubmitFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private NewMomentSubmitAdapter adapter;
    /**
     * Holds the sheet most recently built by a menu click so its button callbacks can dismiss it.
     */
    private BottomSheetHolder dialog;
    /**
     * Maps a page number to a two-element array of the ad's DsAdBean and its loaded ad object. The
     * same map is handed to the adapter when it is created, so entries added later are visible to
     * it. A HashMap is used instead of a SparseArray, hence the lint suppression.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Object> adCache = new HashMap<>();

    /**
     * A second ad result for the same page overwrites the first.
     */
    private void cacheAd(int page, DsAdBean bean, Object ad) {
        Object[] cache = new Object[2];
        cache[0] = bean;
        cache[1] = ad;
        adCache.put(page, cache);
    }

    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
        // Returning early on a null bean lets every branch below, and the callbacks they create,
        // use listBean without checking it.
        if (listBean == null) return;
        // Looked up from the row currently laid out at this position; it can be null, which the
        // follow callbacks check before touching it.
        NoCrashImageView followView = (NoCrashImageView) adapter.getViewByPosition(recyclerView, position, R.id.iv_follow);
        switch (view.getId()) {
            case R.id.headView:
                AnalyticsLogger.getInstance().logFollowUserIcon(listBean.getId(), listBean.getName(), "" + (position + 1));
                CommunityActions.getInstance().toUserCenter((BaseAppCompatActivity) getActivity(), listBean.getCreateCustId());
                break;
            case R.id.iv_follow:
                CommunityActions.getInstance().toggleFollow((BaseAppCompatActivity) getActivity(), listBean, result -> toggleFollow(listBean, followView, position, result));
                break;
            case R.id.iv_favorited:
                // Accounts that are not teacher accounts get a toast and the login screen instead
                // of a favorite request, and the return skips the toggle.
                if (!UserHelper.isTeacherAccount()) {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    LoginActivity.start((BaseAppCompatActivity) getActivity());
                    return;
                }
                CommunityActions.getInstance().toggleFavorite(this, listBean, (result) -> toggleFavorite(listBean, view, result));
                break;
            // Built fresh on each click, so the choice of buttons reflects the bean's current
            // follow state and author.
            case R.id.iv_menu:
                // Menu items appear in the order of the addButton calls, and "report" is always
                // last.
                BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext())
                        .addButton(R.string.submit_detail, (vv) -> showSourceDialog(listBean, vv));
                // Unfollow is offered only when the work is followed and its creator is not the
                // signed-in user. The chain requires the app to hold a user with customer info.
                if (listBean.isFollow() && !App.getInstance().getsUser().getCustInfo().getId().equals(listBean.getCreateCustId())) {
                    builder.addButton(R.string.follow_no, v -> requestFollow(listBean, followView, v));
                }
                // Block is hidden on the user's own works.
                if (!UserHelper.isCurrentUser(listBean.getCreateCustId()))
                    builder.addButton(R.string.block, (v) -> blockUser(listBean, v));
                builder.addButton(R.string.report, (v) -> reportWork(listBean, v));
                dialog = builder.build();
                if (getActivity() != null && !getActivity().isFinishing())
                    dialog.show();
                break;
            case R.id.iv_share:
                CommunityActions.getInstance().share(getContext(), listBean);
                break;
            case R.id.iv_praise:
                if (!listBean.isLiked()) {
                    listBean.setLiked(true);
                    // An empty id is stored as 0; a non-empty id must be numeric, or parseInt
                    // throws.
                    UserHelper.setCollectionType(TextUtils.isEmpty(listBean.getId()) ? 0 : Integer.parseInt(listBean.getId()));
                    ((ImageView) view.findViewById(R.id.iv_praise)).setImageResource(R.mipmap.icon_praise);
                }
                break;
            default:
                break;
        }
    }

    private static void onShieldResult(BaseBean result) {
    }

    private void reportWork(WorkBean.ListBean listBean, View v) {
        dialog.dismiss();
        if (getActivity() != null && !getActivity().isFinishing()) {
            ReportDialog reportDialog = new ReportDialog();
            // Reports are keyed through withReportSource with the work id.
            reportDialog.withReportSource(listBean.getId()).show(getFragmentManager(), "report");
        }
    }

    /**
     * Flips the favorited flag and swaps the icon to match; false becomes true and shows
     * bg_moments_favorited.
     */
    private static void toggleFavorite(WorkBean.ListBean listBean, View view, boolean result) {
        listBean.setFavorited(!listBean.isFavorited());
        ((ImageView) view.findViewById(R.id.iv_favorited)).setImageResource(listBean.isFavorited() ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
    }

    /**
     * Flips the follow flag. A now-followed row hides its follow button and logs a follow, and an
     * unfollowed row shows bg_follow again and logs an unfollow. Both log the rank as position +
     * 1.
     */
    private static void toggleFollow(WorkBean.ListBean listBean, NoCrashImageView followView, int position, boolean result) {
        listBean.setFollow(!listBean.isFollow());
        if (listBean.isFollow()) {
            if (followView != null)
                followView.setVisibility(View.GONE);
            AnalyticsLogger.getInstance().logFollowImage(listBean.getId(), listBean.getName(), "" + (position + 1));
        } else {
            if (followView != null) {
                followView.setImageResource(R.mipmap.bg_follow);
                followView.setVisibility(View.VISIBLE);
            }
            AnalyticsLogger.getInstance().logFollowUnfollow(listBean.getId(), listBean.getName(), "" + (position + 1));
        }
    }

    /**
     * Started from the sheet's unfollow button. The sheet is dismissed, then CommunityActions
     * confirms the change with the false flag before the callback flips the state.
     */
    private void requestFollow(final WorkBean.ListBean listBean, final NoCrashImageView followView, View v) {
        dialog.dismiss();
        CommunityActions.getInstance().confirmFollow(getFragmentManager(), ((BaseAppCompatActivity) getActivity()), listBean, false, new CheckedCallback() {
            @Override
            public void onChecked(boolean result) {
                listBean.setFollow(!listBean.isFollow());
                if (listBean.isFollow()) {
                    // The bean's flag is already flipped by this point, so a missing view skips
                    // only the visual update.
                    if (followView == null) return;
                    followView.setVisibility(View.GONE);
                } else {
                    if (followView == null) return;
                    followView.setImageResource(R.mipmap.bg_follow);
                    followView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity. Ad configs are fetched by the key "3", and
     * any loaded ad is cached under the page that asked for it.
     */
    private void loadAdvertisements(final int page) {
        final BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
        if (activity != null) {
            List adConfigs = AdManager.getInstance().getConfigs("3");
            activity.loadAdWithCallback(adConfigs, "dsAd_information_flow",
                    (bean, ad) -> cacheAd(page, bean, ad));
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
        if (entity == null) return;
        // Only entities of item type 0 are treated as work rows and opened in the detail screen;
        // clicks on other types do nothing.
        if (entity.getItemType() == 0) {
            WorkBean.ListBean listBean = (WorkBean.ListBean) adapter.getItem(position);
            if (listBean != null) {
                AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(), listBean, false);
            }
        }
    }

    /**
     * Dismisses the sheet, then shows a check dialog for the creator id with the "putShield"
     * action, passing the outcome to onShieldResult.
     */
    private void blockUser(WorkBean.ListBean listBean, View v) {
        dialog.dismiss();
        CommunityActions.getInstance().showCheckDialog(getContext(), listBean.getCreateCustId(), "putShield", result -> onShieldResult(result));
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext()));
        // Created with no rows and the shared adCache.
        adapter = new NewMomentSubmitAdapter(null, getContext(), adCache);
        recyclerView.setAdapter(adapter);
        // Load-more, its footer and the loading placeholder are wired only in list mode.
        if (menusBean.isList()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setEmptyView(R.layout.view_loading, recyclerView);

        }

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> handleChildClick(adapter, view, position));

    }

    /**
     * No null check is needed here, because handleChildClick returns before building the sheet
     * when the bean is null.
     */
    private void showSourceDialog(WorkBean.ListBean listBean, View v) {
        dialog.dismiss();
        new MessageDialogBuilder(getContext())
                .setMessage(listBean.getName())
                .setNote(listBean.getReferWorksName())
                .setHint(listBean.getReferWorksUrl())
                .setFooter(DateUtils.formatDotDate(listBean.getCreateTime()))
                .build().show();
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onPageSelected() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each mode inflates and wires its list only on first creation; later calls just detach
        // the kept rootView from its old parent.
        if (menusBean.isList()) {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setOnRefreshListener(this);
                // The spinner stays on until loadPage's first result or error turns it off.
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.main);
                initRecyclerView();
            } else {
                //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }

            }
        } else {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                recyclerView.setHasFixedSize(false);
                // Embedded mode turns off nested scrolling so that the enclosing scroll container
                // moves the list as a whole.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                //当前rootview第一次初始化
                initRecyclerView();
            } else {
                //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }

            }
        }

        // Pause image requests while the list is settling, resume otherwise
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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

    public void loadPage(final int page) {
        // The ad request is independent of the work list, so the page's ad can land in adCache
        // even when the list request fails.
        loadAdvertisements(page);
        final String url = UrlHelper.buildMenuUrl(menusBean, page, pageSize);
        ApiManager.getInstance().getWorkList(this, url, new ApiCallback() {

            @Override
            public void onCompleted() {
                notifyLoadComplete("000");
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more steps pageNo back so the next request asks for the same page
                // again; page 3 failing while pageNo is 3 sets it to 2. Page 1 is never rolled
                // back, and a newer request that already moved pageNo is left alone.
                if (page > 1 && pageNo == page)
                    pageNo = page - 1;
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(Object baseBean) {
                WorkBean bean = (WorkBean) baseBean;
                // An empty response stops the spinner and ends load-more. On page 1 it also clears
                // the rows, and in list mode it shows view_empty.
                if (ValidationUtil.isListEmpty(bean.getList())) {
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        if (page == 1) {
                            adapter.setNewData(null);
                            adapter.loadMoreComplete();
                            if (menusBean.isList()) {
                                adapter.setEmptyView(R.layout.view_empty, recyclerView);
                            }

                        }
                        adapter.loadMoreEnd();
                    }

                    return;
                    //加载完成
                }
                // Relative times are set before the rows reach the adapter, so each row binds with
                // its time text ready.
                for (WorkBean.ListBean listBean : bean.getList()) {
                    listBean.setIntervalTime(DateUtils.timeAgo(listBean.getCreateTime()));
                }

                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    if (page == 1) {
                        // Page 1 is copied into a new list typed as MultiItemEntity, so the
                        // adapter holds its own list rather than the bean's.
                        List<MultiItemEntity> work = new ArrayList<>();
                        work.addAll(bean.getList());
                        adapter.setNewData(work);
                    } else {
                        adapter.addData(bean.getList());
                    }
                    adapter.loadMoreComplete();
                    // A short page is treated as the last one; with a pageSize of 20, a page of 7
                    // rows completes the load and then ends load-more.
                    if (bean.getList().size() < pageSize) {
                        adapter.loadMoreEnd();
                    }
                    //列表式的加载布局则不需要绑定头部
                    if (menusBean.isList()) {
                        // refreshLayout exists only in list mode, so this branch uses it without a
                        // null check.
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Embedded mode rebinds the header on every successful load and adds the
                        // "more" footer only once, guarded by the footer count.
                        bindHeader(rootView);
                        if (adapter.getFooterLayoutCount() <= 0)
                            adapter.addFooterView(createMoreView(menusBean));
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // Advanced before loading; if that page fails, onError steps it back.
        pageNo = pageNo + 1;
        loadPage(pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        // Resetting to 1 makes the result replace the rows rather than append.
        pageNo = 1;
        loadPage(pageNo);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loads the start page only while the list is empty; a kept rootView comes back with its
        // rows, so they are not appended again.
        if (adapter.getData().isEmpty())
            loadPage(pageNo);

    }
}
