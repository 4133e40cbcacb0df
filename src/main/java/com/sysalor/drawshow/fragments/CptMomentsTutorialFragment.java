/*
 * Shows a paged list of tutorial works for one menu, either as a full-screen list with
 * pull-to-refresh and load-more or as a compact embedded list with a header and a "more" footer,
 * chosen by menusBean.isList(). loadData and onRefresh reset the shared pageNo to 1,
 * onLoadMoreRequested advances it, and each path calls loadPage, which fetches through HttpManager
 * and either replaces or appends the adapter rows. The inflated rootView and its adapter are built
 * once and reused on later onCreateView calls, so rows survive view recreation. Row child clicks
 * open a bottom sheet with details and report options, toggle favorites through CommunityActions,
 * share, or mark a one-way praise.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptMomentsTutorialAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.manager.http.HttpManager;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import rx.Subscriber;

public class CptMomentsTutorialFragment extends BaseCptFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Kept across onCreateView calls so the list, adapter and loaded rows are built once; a reused
     * view is first detached from its previous parent.
     */
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CptMomentsTutorialAdapter adapter;
    /**
     * Holds the most recently built bottom sheet so its button callbacks can dismiss it; each menu
     * click replaces it with a new one.
     */
    private BottomSheetHolder dialog;

    /**
     * Dispatches on the clicked child's view id. The row bean comes from the adapter position and
     * may be null; only the praise branch checks it here, and the menu callbacks check it
     * themselves.
     */
    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        com.sysalor.drawshow.bean.WorkBean.ListBean listBean = (com.sysalor.drawshow.bean.WorkBean.ListBean) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_menu:
                dialog = new BottomSheetHolder.Builder(getContext())
                        .addButton(R.string.submit_detail, (v) -> showSourceDialog(listBean, v))
                        .addButton(R.string.report, (v) -> reportWork(listBean, v))
                        .build();
                // The sheet is built either way but only shown while the host activity is alive
                // and not finishing, since a dialog cannot be attached to a finishing window.
                if (getActivity() != null && !getActivity().isFinishing())
                    dialog.show();

                break;
            case R.id.iv_favorited:
                // The toggle reports a boolean result, and toggleFavorite flips the local state
                // only when it is true.
                CommunityActions.getInstance().toggleFavorite(this, listBean, (result) -> toggleFavorite(listBean, view, result));
                break;
            case R.id.iv_share:
                CommunityActions.getInstance().share(getContext(), listBean);
                break;
            case R.id.iv_praise:
                // Praise is one-way: once isLiked() is true, further taps do nothing. getId() must
                // be a numeric string here, because Integer.parseInt throws on anything else.
                if (listBean != null && !listBean.isLiked()) {
                    listBean.setLiked(true);
                    UserHelper.setSortOrder(Integer.parseInt(listBean.getId()));
                    ((ImageView) view.findViewById(R.id.iv_praise)).setImageResource(R.mipmap.icon_praise);
                    // The adapter position is zero-based, so the logged rank is position + 1; the
                    // third row logs "3".
                    AnalyticsLogger.getInstance().logFollowImage(listBean.getId(), listBean.getName(), "" + (position + 1));
                }
                break;
        }
    }

    /**
     * Dismisses the sheet first, then opens a ReportDialog keyed by the work id, but only while
     * the activity is alive and the bean is present.
     */
    private void reportWork(com.sysalor.drawshow.bean.WorkBean.ListBean listBean, View v) {
        dialog.dismiss();
        if (getActivity() != null && !getActivity().isFinishing() && listBean != null) {
            ReportDialog reportDialog = new ReportDialog();
            reportDialog.withReportSubject(listBean.getId()).show(getFragmentManager(), "report");
        }
    }

    /**
     * Static because it touches only the bean and the clicked view. Example: favorited false with
     * result true becomes true and shows bg_moments_favorited; result false leaves both the flag
     * and the icon unchanged.
     */
    private static void toggleFavorite(com.sysalor.drawshow.bean.WorkBean.ListBean listBean, View view, boolean result) {
        if (result && listBean != null) {
            listBean.setFavorited(!listBean.isFavorited());
            ((ImageView) view.findViewById(R.id.iv_favorited)).setImageResource(listBean.isFavorited() ? R.mipmap.bg_moments_favorited : R.mipmap.bg_moments_favorit);
        }
    }

    /**
     * Logs the menu path, then opens the detail screen. The cast requires the fragment's context
     * to be a BaseAppCompatActivity.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        com.sysalor.drawshow.bean.WorkBean.ListBean listBean = (com.sysalor.drawshow.bean.WorkBean.ListBean) adapter.getItem(position);
        TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), listBean);
    }

    /**
     * Shows the work name, reference name, reference URL and creation date in dot format; a null
     * bean only dismisses the sheet.
     */
    private void showSourceDialog(com.sysalor.drawshow.bean.WorkBean.ListBean listBean, View v) {
        dialog.dismiss();
        if (listBean != null) {
            new MessageDialogBuilder(getContext())
                    .setTitle(getString(R.string.sources_name))
                    .setMessage(listBean.getName())
                    .setNote(listBean.getReferWorksName())
                    .setHint(listBean.getReferWorksUrl())
                    .setFooter(DateUtils.formatDotDate(listBean.getCreateTime()))
                    .build().show();
        }
    }

    /**
     * The adapter starts with no data. Load-more, its footer view and the loading placeholder are
     * wired only in list mode, so the embedded mode shows just what loadPage delivers for page 1.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext()));
        adapter = new CptMomentsTutorialAdapter(R.layout.rv_item_user_submit, null, getContext());
        recyclerView.setAdapter(adapter);
        if (menusBean.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_loading, recyclerView);
        }

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> handleChildClick(adapter, view, position)
        );

    }

    @Override
    public void loadData() {
        // Resetting to 1 makes the result replace the adapter rows instead of appending them.
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onPageSelected() {
        // recyclerView stays null until the first onCreateView, so a page selection before then is
        // ignored.
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // List mode. setRefreshing(true) keeps the spinner showing until loadPage's first
            // result or error turns it off.
            if (menusBean.isList()) {
                rootView = inflater.inflate(R.layout.recyclerview, container, false);
                refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setRefreshing(true);
                refreshLayout.setColorSchemeResources(R.color.main);
            } else {
                rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView);
                // Embedded mode turns off nested scrolling so that the enclosing scroll container
                // moves the list as a whole.
                recyclerView.setHasFixedSize(false);
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            // Called only on first inflation, so the adapter and its rows are never rebuilt when
            // rootView is reused.
            initRecyclerView();
            //当前rootview第一次初始化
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
        // subscribeManaged binds the request to this fragment. The URL is built from the menu, the
        // requested page and pageSize.
        RxUtil.subscribeManaged(this, HttpManager.getInstance().getWorks(UrlHelper.buildMenuUrl(menusBean, page, pageSize)), new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both the spinner and the load-more footer are reset, so the user can pull again
                // or tap the footer to retry.
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(Object baseBean) {
                com.sysalor.drawshow.bean.WorkBean bean = (com.sysalor.drawshow.bean.WorkBean) baseBean;
                // An empty page ends load-more. On page 1 in list mode it also clears the rows and
                // swaps the loading placeholder for view_empty.
                if (ValidationUtil.isListEmpty(bean.getList())) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                        if (page == 1 && menusBean.isList()) {
                            adapter.setNewData(null);
                            adapter.setEmptyView(R.layout.view_empty, recyclerView);
                        }
                    }
                    return;
                }
                // Each bean is initialised and given its relative time before it reaches the
                // adapter, so rows bind with the time text already set.
                for (com.sysalor.drawshow.bean.WorkBean.ListBean listBean : bean.getList()) {
                    listBean.init();
                    listBean.setIntervalTime(DateUtils.timeAgo(listBean.getCreateTime()));
                }

                // The view and adapter exist only after the first onCreateView, which loads again.
                if (adapter != null) {
                    // Page 1 replaces the rows, which covers both first load and refresh; any
                    // later page is appended.
                    if (page == 1) {
                        adapter.setNewData(bean.getList());
                    } else {
                        adapter.addData(bean.getList());
                    }
                    adapter.loadMoreComplete();
                    //列表式的加载布局则不需要绑定头部
                    if (menusBean.isList()) {
                        // refreshLayout exists only in list mode, which is why this branch can use
                        // it without a null check.
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Embedded mode rebinds the header on every successful load but adds the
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
        // Advanced before loading; after page 2 has loaded, the next request asks for page 3.
        pageNo = pageNo + 1;
        loadPage(pageNo);
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName, secondLevelMenuName, menusBean.getId(), menusBean.getName());
        pageNo = 1;
        loadPage(pageNo);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loads the start page only while the list is empty; a kept rootView comes back with its
        // rows, so they are not appended again.
        if (adapter.getData().isEmpty()) {
            loadPage(pageNo);
        }
    }
}
