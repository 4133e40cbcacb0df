/*
 * Shows a paged tutorial feed for one menu, as a swipe-to-refresh list or as a non-scrolling
 * embedded block chosen by menu.isList(). loadData(page) subscribes through
 * RxUtil.subscribeManaged to fetchWorkByUrl with a URL built from menu, page and pageSize, then
 * replaces or appends adapter data. pageNo is shared between refresh, which sets it to 1, and
 * load-more, which increments it first; a failed later page sets it back. Each item is initialized
 * with init() before it is shown. Child clicks favorite, share, like, or open a sheet with info
 * and report options.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.activity.TutorialDetailActivity;
import com.sysalor.drawshow.adapters.CptMomentsTutorialAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.network.ApiClient;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.WorkActionHelper;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;

import rx.Subscriber;

public class MomentsTutorialFragment extends BaseMenuFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CptMomentsTutorialAdapter adapter;
    /**
     * The sheet built most recently by showActionDialog; its buttons dismiss whatever this field
     * holds when they are tapped.
     */
    private BottomSheetHolder actionDialog;

    @Override
    public void loadData() {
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
     * The view, list and adapter are created once and kept; on later calls the kept view is only
     * detached from its old parent, because a View can have just one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (menu.isList()) {
                rootView = inflater.inflate(R.layout.fragment_base_swipe, container, false);
                swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
                recyclerView = rootView.findViewById(R.id.recycler_view);
                swipeRefreshLayout.setOnRefreshListener(this);
                // The spinner is shown at once since onViewCreated starts loading right after.
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            } else {
                rootView = inflater.inflate(R.layout.fragment_base, container, false);
                recyclerView = rootView.findViewById(R.id.recycler_view);
                recyclerView.setHasFixedSize(false);
                // In embedded mode the host scrolls, so the list passes nested scrolling to the
                // parent.
                ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            }
            // setupList runs only on first creation, for either layout, so the adapter and its
            // data persist across view re-creation.
            setupList();
        }
        // Glide requests pause while a fling is settling and resume when the list is idle or
        // dragged.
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
        // Requests the page currently held in pageNo, not a fixed page 1, unless the kept adapter
        // already shows later pages.
        if (pageNo > 1 && !adapter.getData().isEmpty()) {
            return;
        }
        loadData(pageNo);
    }

    /**
     * Only list mode gets load-more, a load-more footer and an empty view; the embedded block
     * shows only pages requested directly.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new DsLinearLayoutManager(getContext()));
        adapter = new CptMomentsTutorialAdapter(R.layout.item_cpt_moments_tutorial, null, getContext());
        recyclerView.setAdapter(adapter);

        if (menu.isList()) {
            adapter.setLoadMoreView(new LoadMoreFooterView());
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(R.layout.view_empty, recyclerView);
        }
        // Logs the category event, then passes the item at the tapped position straight to the
        // tutorial detail screen.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            AnalyticsLogger.getInstance().logCategoryTripleEvent(firstLevelMenuId, secondLevelMenuId,
                    firstLevelMenuName, secondLevelMenuName, menu.getId(), menu.getName());

            WorkBean.ListBean dataBean = (WorkBean.ListBean) adapter.getItem(position);
            TutorialDetailActivity.start((BaseAppCompatActivity) getContext(), dataBean);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            WorkBean.ListBean dataBean = (WorkBean.ListBean) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.collect:
                    // The callback's boolean says whether the toggle succeeded; the flag and icon
                    // change only on success and only for a non-null item.
                    WorkActionHelper.getInstance().toggleFavorite(MomentsTutorialFragment.this, dataBean, o -> {
                        if (o && dataBean != null) {
                            dataBean.setFavorited(!dataBean.isFavorited());
                            ImageView ivLike = view.findViewById(R.id.collect);
                            ivLike.setImageResource(dataBean.isFavorited() ? R.mipmap.icon_pics_liked : R.mipmap.icon_pics_like);
                        }
                    });
                    break;

                case R.id.btn_edit:
                    WorkActionHelper.getInstance().shareWork(getContext(), dataBean);
                    break;

                case R.id.like:
                    // Liking is one-way. The id goes through Integer.parseInt with no empty-id
                    // fallback, so it must be numeric. The logged rank is 1-based, so the first
                    // row logs "1".
                    if (dataBean != null && !dataBean.isLiked()) {
                        dataBean.setLiked(true);
                        UserHelper.setSortOrder(Integer.parseInt(dataBean.getId()));
                        ImageView ivRightBubbly = view.findViewById(R.id.like);
                        ivRightBubbly.setImageResource(R.mipmap.icon_pics_bubbly_full2);
                        AnalyticsLogger.getInstance().logFollowImage(dataBean.getId(), dataBean.getName(), String.valueOf(position + 1));
                    }
                    break;

                case R.id.ll_editmore:
                    showActionDialog(dataBean);
                    break;
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        AnalyticsLogger.getInstance().logTieredEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menu.getId(), menu.getName());
        // Pre-increment means, for example, that pageNo goes from 1 to 2 and page 2 is requested;
        // onError moves it back if that page fails.
        loadData(++pageNo);
    }

    /**
     * 设置刷新时动作
     */
    @Override
    public void onRefresh() {
        AnalyticsLogger.getInstance().logReturnEvent(firstLevelMenuId, secondLevelMenuId, firstLevelMenuName,
                secondLevelMenuName, menu.getId(), menu.getName());
        pageNo = 1;
        // Refresh reloads page 1, which replaces the adapter data in onNext.
        loadData(pageNo);
    }

    /**
     * 加载菜单网络数据
     */
    public void loadData(final int page) {
        // The URL is built the same way for every page; handling is split between onNext, which
        // gets the data, and onError.
        RxUtil.subscribeManaged(this, ApiClient.getService().fetchWorkByUrl(UrlHelper.buildMenuUrl(menu, page, pageSize)),
                new Subscriber<WorkBean>() {
                    // Nothing runs on completion; all state updates happen in onNext or onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (adapter != null) {
                            adapter.loadMoreFail();
                        }
                        // A failed later page is requested again when load-more is retried.
                        if (page > 1 && pageNo == page) {
                            // For example, pageNo 4 failing drops it to 3, so the next retry asks
                            // for page 4 again.
                            pageNo--;
                        }
                    }

                    @Override
                    public void onNext(final WorkBean workBean) {
                        // 没有数据
                        if (ValidationUtil.isListEmpty(workBean.getList())) {
                            // An empty page always ends load-more. Only an empty first page in
                            // list mode also clears the data and shows the no-data view, so an
                            // embedded block keeps its earlier rows.
                            if (adapter != null) {
                                adapter.loadMoreEnd();
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                if (page == 1 && menu.isList()) {
                                    // 针对列表的空数据情景
                                    adapter.setNewData(null);
                                    adapter.setEmptyView(R.layout.view_empty_no_data, recyclerView);
                                }
                            }
                        } else {
                            for (WorkBean.ListBean dataBean : workBean.getList()) {
                                // init() runs before the relative time is set, and before the item
                                // reaches the adapter.
                                dataBean.init();
                                dataBean.setIntervalTime(DateUtils.timeAgo(dataBean.getCreateTime()));
                            }

                            // Page 1 replaces all rows and later pages append. There is no
                            // short-page check, so paging ends only when a page comes back empty.
                            if (page == 1) {
                                adapter.setNewData(workBean.getList());
                            } else {
                                adapter.addData(workBean.getList());
                            }
                            adapter.loadMoreComplete();

                            // 设置刷新状态
                            if (menu.isList()) {
                                // In list mode the spinner stops. In embedded mode the menu header
                                // is bound and the menu footer is added only once, guarded by the
                                // footer count.
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                bindMenuItem(rootView);
                                if (adapter.getFooterLayoutCount() <= 0) {
                                    adapter.addFooterView(createMenuView(menu));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds and shows a two-button sheet for one item. dataBean may be null, so each button
     * checks it before use. The sheet is stored in actionDialog before show, so the buttons can
     * dismiss it.
     */
    private void showActionDialog(final WorkBean.ListBean dataBean) {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext());

        builder.addButton(R.string.info, view -> {
            // Dismisses first; the info dialog, with title, name, reference name, reference URL
            // and dotted date, is built only for a non-null item.
            actionDialog.dismiss();
            if (dataBean != null) {
                MessageDialogBuilder messageDialogBuilder = new MessageDialogBuilder(getContext());
                messageDialogBuilder.setTitle(getString(R.string.pic_info));
                messageDialogBuilder.setMessage(dataBean.getName());
                messageDialogBuilder.setNote(dataBean.getReferWorksName());
                messageDialogBuilder.setHint(dataBean.getReferWorksUrl());
                messageDialogBuilder.setFooter(DateUtils.formatDotDate(dataBean.getCreateTime()));
                messageDialogBuilder.build();
                messageDialogBuilder.show();
            }
        });
        builder.addButton(R.string.report, view -> {
            actionDialog.dismiss();
            // After dismissing, the report dialog is skipped when the activity is gone or
            // finishing, or when there is no item.
            if (getActivity() == null || getActivity().isFinishing() || dataBean == null) {
                return;
            }

            ReportDialog reportDialog = new ReportDialog();
            reportDialog.withReportSubject(dataBean.getId());
            reportDialog.show(getFragmentManager(), "report");
        });
        actionDialog = builder.build();
        // The sheet is shown only while the activity is alive and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            actionDialog.show();
        }
    }
}
