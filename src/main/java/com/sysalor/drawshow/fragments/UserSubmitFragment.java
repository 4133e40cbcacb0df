/*
 * Shows a menu-selected feed of submitted works with pull-to-refresh and load-more. Each row can
 * open details, share, favourite, like, or open an options sheet to report, complain or delete.
 * The root view is inflated once and bound again by ButterKnife on every onCreateView, while
 * onViewCreated builds a fresh adapter and reloads from page 1 each time. loadPage fetches twelve
 * works per page, sets each item's relative time, and replaces or appends the list. The page field
 * tracks the last page requested and is stepped back when a later page fails.
 */
package com.sysalor.drawshow.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.activity.LoginActivity;
import com.sysalor.drawshow.activity.SubmitDetailActivity;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.PersonalSubmitAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MenusConfigBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;

public class UserSubmitFragment extends RxBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound by ButterKnife in onCreateView and cleared by unbind in onDestroyView, so these fields
     * can be used only while the view exists.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced on every setupViews call, so no rows survive a view re-creation.
     */
    PersonalSubmitAdapter adapter;
    Unbinder unbinder;
    private View rootView;
    /**
     * Read from the "menusBean" argument in setupViews and used by loadPage to build each request
     * URL.
     */
    private MenusConfigBean.MenusBean menusBean;
    /**
     * The last page requested: on 1 the response replaces the list, on higher values it is
     * appended.
     */
    private int page = 1;

    /**
     * Assigned when the options sheet is built, before any of its buttons can be tapped, so each
     * button's handler can dismiss it.
     */
    private BottomSheetHolder optionsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused on later calls
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_train_channel, container, false);
            // Binding happens when the root is first inflated. A reused root is bound again,
            // since onDestroyView unbinds it.
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set on both paths of onCreateView, so it is non-null here.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
        // setupViews made a new, empty adapter, so paging starts again at page 1.
        page = 1;
        loadPage(page);
    }

    private void setupViews() {
        // Expects the fragment's arguments to hold a MenusBean under "menusBean".
        menusBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The adapter starts empty, and the generic empty layout shows until a page arrives.
        adapter = new PersonalSubmitAdapter(R.layout.item_submit, null, getContext());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            WorkBean.ListBean item = (WorkBean.ListBean) adapter1.getItem(position);
            if (item != null) {
                // The context is cast to BaseAppCompatActivity, so the host must be of that type;
                // a null item is ignored.
                SubmitDetailActivity.startDetail((BaseAppCompatActivity) getContext(),
                        item, false);
            }
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            ImageView imageView;
            WorkBean.ListBean listBean = (WorkBean.ListBean) adapter1.getItem(position);
            switch (view.getId()) {
                case R.id.ivMore:
                    CommunityActions.getInstance().share(getContext(), listBean);
                    break;
                case R.id.ivStar:
                    // When UserHelper.isTeacherAccount() is false, a toast is shown and
                    // LoginActivity opens; the favourite is left unchanged.
                    if (!UserHelper.isTeacherAccount()) {
                        CustomToast.makeTextRes(R.string.tip_attention_login).show();
                        LoginActivity.start((BaseAppCompatActivity) getActivity());
                        return;
                    }
                    if (listBean == null) {
                        return;
                    }
                    // The flag flips and the icon changes before the server call, and
                    // FavoriteCallback receives the bean. The tapped view is the star itself, and
                    // findViewById on a view matches that view's own id.
                    listBean.setFavorited(!listBean.isFavorited());
                    imageView = (ImageView) view.findViewById(R.id.ivStar);
                    imageView.setImageResource(listBean.isFavorited() ? R.drawable.detail_icon3 : R.drawable.detail_icon1);
                    ServerApi.getInstance().putCollectWork(this, listBean.isFavorited(), listBean.getId(), new FavoriteCallback(this, listBean));
                    break;
                case R.id.ivLike:
                    // Liking goes only one way, so a tap on an already liked item does nothing.
                    // The id, or 0 when it is empty, goes to UserHelper.setCollectionType, and the
                    // icon changes locally with no server call.
                    if (!listBean.isLiked()) {
                        listBean.setLiked(true);
                        UserHelper.setCollectionType(TextUtils.isEmpty(listBean.getId()) ? 0 : Integer.parseInt(listBean.getId()));
                        imageView = (ImageView) view.findViewById(R.id.ivLike);
                        imageView.setImageResource(R.drawable.small_icon2);
                    }
                    break;
                case R.id.iv_more:
                    // A new sheet is built on each tap. The report and complain buttons are always
                    // added; the remove button is added only for the author.
                    BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(getContext());
                    builder.addButton(R.string.report_work, view1 -> {
                        optionsDialog.dismiss();
                        MessageDialogBuilder messageDialog = null;
                        // messageDialog stays null when the row has no item, so nothing is shown.
                        if (listBean != null) {
                            messageDialog = new MessageDialogBuilder(getContext());
                            messageDialog.setMessage(listBean.getName());
                            messageDialog.setNote(listBean.getReferWorksName());
                            messageDialog.setHint(listBean.getReferWorksUrl());
                            messageDialog.setFooter(DateUtils.formatDotDate(listBean.getCreateTime()));
                            messageDialog.build();
                        }
                        if (messageDialog != null) {
                            messageDialog.show();
                        }
                    });
                    builder.addButton(R.string.complain, view1 -> {
                        optionsDialog.dismiss();
                        // Skips showing a dialog fragment when the activity is gone or finishing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (listBean != null) {
                            ReportDialog dialog = new ReportDialog();
                            dialog.withReportSource(listBean.getId());
                            dialog.show(getActivity().getSupportFragmentManager(), "report");
                        }
                    });
                    // Only the author of the work may remove it
                    if (listBean != null && App.getInstance().getsUser().getCustInfo()
                            .getId().equals(listBean.getCreateCustId())) {
                        builder.addButtonWithText(getString(R.string.completely_remove), view12 -> {
                            optionsDialog.dismiss();
                            CommunityActions.getInstance().showDeleteDialog(getContext(),
                                    this,
                                    getFragmentManager(),
                                    listBean.getId(),
                                    new RemoveItemCallback(this, position));
                        });
                    }
                    // The sheet is built before the activity check, so optionsDialog is always set
                    // for the button handlers, but it is shown only while the activity is alive.
                    optionsDialog = builder.build();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    optionsDialog.show();
                    break;
            }
        });
    }

    private void loadPage(int page) {
        // Each page holds 12 works.
        String url = UrlHelper.buildMenuUrl(menusBean, page, 12);
        ServerApi.getInstance().loadWorkDetail(this, url, new ApiSubscriber<WorkBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // After onDestroyView the bound views are cleared, so a late error may find the
                // layout null.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A failed later page is requested again on retry.
                if (page > 1 && UserSubmitFragment.this.page == page) {
                    UserSubmitFragment.this.page--;
                }
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(WorkBean workBean) {
                if (!ValidationUtil.isListEmpty(workBean.getList())) {
                    // Sets each item's interval time from DateUtils.timeAgo of its createTime
                    // before the list reaches the adapter.
                    for (WorkBean.ListBean bean : workBean.getList()) {
                        bean.setIntervalTime(DateUtils.timeAgo(bean.getCreateTime()));
                    }
                    // page here is the loadPage argument, not the field. For example, page 1
                    // replaces the list and page 3 is appended after pages 1 and 2.
                    if (page == 1) {
                        adapter.setNewData(workBean.getList());
                    } else {
                        adapter.addData(workBean.getList());
                    }
                    adapter.loadMoreComplete();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // An empty page ends load-more, and on page 1 the region empty layout replaces
                    // the generic empty view.
                    if (adapter != null) {
                        if (page == 1) {
                            adapter.setEmptyView(R.layout.view_region_empty, mRecyclerView);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                        if (page == 1) {
                            adapter.setEmptyView(R.layout.view_region_empty, mRecyclerView);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // With the field at 2, this requests page 3 and leaves the field at 3 while the request is
        // pending.
        loadPage(++page);
    }

    @Override
    public void onRefresh() {
        // Resets paging so the first response replaces the list.
        page = 1;
        loadPage(page);
    }

    public void scrollToTop() {
        // The list is null before binding and after onDestroyView unbinds it.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}
