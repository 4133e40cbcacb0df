/*
 * Shows the paged review list for one work passed in through the intent, and lets the user post a
 * new comment on it. initView wires the adapter's click, long-click and load-more callbacks, then
 * loadReviews fetches a page, drops header sections and hands the rest to showReviews, which
 * replaces the list on page 1 and appends otherwise. The shared page field is reset by
 * pull-to-refresh and after a successful post, and advanced by load-more. Posting goes through
 * ReplyTransparentActivity: its result fills replyData and, on RESULT_OK, sendComment submits it,
 * while EventBus events replace a single row's review.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.SubmitAndTutorialDetailReviewAdapter;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReviewSection;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.popup.TextCopyPopup;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.RxUtil;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.view.NoCrashImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Acts as its own refresh and load-more listener, so both gestures end up in the same loadReviews
 * path.
 */
public class SubmitDetailReviewActivity extends BaseAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view_layout)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;

    /**
     * 1-based index of the last page requested; loadReviews rolls it back by one when a later page
     * fails, so the next load-more asks for that page again.
     */
    private int page = 1;
    private SubmitAndTutorialDetailReviewAdapter reviewAdapter;
    private TextCopyPopup bubblePopup;

    /**
     * Set once from the intent extra in initView, then read for the work's id and name when
     * loading, posting and opening reply threads.
     */
    private MutableLiveData<WorkBean.ListBean> selectedWork = new MutableLiveData<>();
    /**
     * Draft comment text; it survives a cancelled reply screen so reopening passes the draft back,
     * and is cleared only after a successful post.
     */
    private MutableLiveData<String> replyData = new MutableLiveData<>();
    /**
     * Kept as a field so the bottom sheet's own button lambdas can dismiss it.
     */
    private BottomSheetHolder actionDialog;

    /**
     * The work travels as a Serializable extra under "SubmitBean", which initView reads back with
     * the same key.
     */
    public static void start(BaseAppCompatActivity activity, WorkBean.ListBean selectedWork) {
        Intent intent = new Intent(activity, SubmitDetailReviewActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("SubmitBean", selectedWork);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_submit_and_tutorial_detail_comment);
        ButterKnife.bind(this);
        pageName = getString(R.string.page_comment_detail);
        showDrawer = false;
        initView();
    }

    private void showReviews(List<ReviewSection> sections) {
        // A null or empty page ends load-more and swaps in the empty view, whichever page was
        // requested.
        if (ValidationUtil.isListEmpty(sections)) {
            reviewAdapter.loadMoreEnd();
            reviewAdapter.setEmptyView(2131558712, mRecyclerView);
        } else {
            // Page 1 replaces existing rows so a refresh does not duplicate them; later pages
            // append.
            if (page == 1) {
                reviewAdapter.setNewData(sections);
            } else {
                reviewAdapter.addData(sections);
            }
            reviewAdapter.loadMoreComplete();
        }
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so review events reach onReviewPrased
        // only while the activity exists.
        EventBus.getDefault().register(this);
        selectedWork.setValue((WorkBean.ListBean) getIntent().getSerializableExtra("SubmitBean"));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.Comments);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.style_color_primary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new DsLinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; the loading layout set as empty view further down shows
        // until the first page arrives.
        reviewAdapter = new SubmitAndTutorialDetailReviewAdapter(R.layout.item_comment_detail_reply, R.layout.submit_and_tutorial_comment_detail_item_comment, null);
        // Tapping a row opens the reply thread with the flag false, as the content tap does, while
        // the answer button passes true.
        reviewAdapter.setOnItemClickListener((adapter, view, position) -> {
            ReviewSection section = (ReviewSection) adapter.getItem(position);
            if (section == null) {
                return;
            }
            SubmitDetailCommentReplyActivity
                    .start((BaseAppCompatActivity) context, section.t, position, false, selectedWork.getValue().getName());
        });
        reviewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // getViewByPosition needs the position counted with header rows, while getItem takes
            // the data position, so the like text is looked up with the offset and the section
            // without it.
            int headerPosition = position + adapter.getHeaderLayoutCount();
            TextView tvCommentLike = (TextView) adapter.getViewByPosition(mRecyclerView, headerPosition, R.id.review_comment_tv_like);
            ReviewSection section = (ReviewSection) adapter.getItem(position);
            if (section == null) {

                return;
            }
            switch (view.getId()) {
                case R.id.content:
                    SubmitDetailCommentReplyActivity.start((BaseAppCompatActivity) context, section.t, position, false, selectedWork.getValue().getName());
                    break;
                case R.id.item_in_review_rv_portrait:
                    if (section != null) {
                        CommunityActions.getInstance().toUserCenter(this, section.t.getCustId());
                    }
                    break;
                case R.id.review_comment_ll_answer:
                    if (section != null) {
                        SubmitDetailCommentReplyActivity.start((BaseAppCompatActivity) context, section.t, position, true, selectedWork.getValue().getName());
                    }
                    break;
                // Shield is added only for reviews by other users, report for every review; the
                // lambdas read actionDialog when clicked, after it has been assigned from
                // builder.build().
                case R.id.more_btn:
                    BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);
                    if (section != null && !UserHelper.isCurrentUser(section.t.getCustId())) {
                        builder.addButton(R.string.shield, v -> {
                            actionDialog.dismiss();
                            CommunityActions.getInstance().showCheckDialog(context, section.t.getCustId(), "putShield", bean -> {});
                        });
                    }
                    builder.addButton(R.string.report, v -> {
                        actionDialog.dismiss();
                        if (!isFinishing() && section != null) {
                            ReportDialog dialog = new ReportDialog();
                            dialog.withReportDetail(String.valueOf(section.t.getId()));
                            dialog.show(getSupportFragmentManager(), "report");
                        }
                    });
                    actionDialog = builder.build();
                    if (!isFinishing()) {
                        actionDialog.show();
                    }
                    break;
                // Like tap, matched by a literal view id that handleLikeAction also uses to find
                // the like icon inside the clicked view.
                case 2131362896:
                    handleLikeAction(section, position, view, tvCommentLike);
                    break;
            }
        });
        reviewAdapter.setOnItemChildLongClickListener((baseQuickAdapter, view, position) -> {
            ReviewSection section = (ReviewSection) baseQuickAdapter.getItem(position);
            TextView tvContent;
            tvContent = (TextView) baseQuickAdapter.getViewByPosition(mRecyclerView, position, R.id.content);
            if (tvContent != null) {
                // Highlights the content text while the copy popup is open; the popup's dismiss
                // listener puts the transparent background back.
                tvContent.setBackgroundResource(R.color.gray_cfcfcf);
            }
            if (view.getId() == R.id.content) {
                bubblePopup = new TextCopyPopup(context);
                if (section != null) {
                    bubblePopup.setText(section.t.getContent());
                    bubblePopup.setDismissListener(() -> {
                        if (tvContent != null) {
                            tvContent.setBackgroundResource(android.R.color.transparent);
                        }
                    });
                    bubblePopup.showAt(tvContent, 0, 20);
                }
            }
            // Returning true consumes the long press so no normal click follows it.
            return true;
        });

        reviewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        reviewAdapter.setLoadMoreView(new LoadMoreFooterView());
        reviewAdapter.bindToRecyclerView(mRecyclerView);
        reviewAdapter.setOnLoadMoreListener(this, mRecyclerView);
        reviewAdapter.setEmptyView(R.layout.layout_loading_view, mRecyclerView);
        // The first load always asks for page 1, the field's initial value.
        loadReviews(page);
    }

    /**
     * Likes only go one way here: an already-liked review returns early. Count and icon change
     * locally before praiseComment is sent, so the row shows the like without waiting for the
     * server.
     */
    private void handleLikeAction(ReviewSection section, int position, View view, TextView tvCommentLike) {
        if (section == null) {
            return;
        }
        if (section.t.isLiked()) {
            return;
        }
        section.t.setLiked(true);
        section.t.setLikeCnt(NumberFormatUtil.increment(section.t.getLikeCnt()));
        NoCrashImageView ivLike = view.findViewById(2131362896);
        if (tvCommentLike != null) {
            tvCommentLike.setText(NumberFormatUtil.formatCount(section.t.getLikeCnt()));
        }
        ivLike.setImageResource(R.drawable.ic_item_good_checked);
        ServerApi.getInstance().praiseComment(this, section.t.getId(), false, position, section.t);
    }

    /**
     * The page arrives as a parameter and is compared with the field in onError, so a failure only
     * rolls back the page if no newer request has changed it since.
     */
    private void loadReviews(int page) {
        WorkBean.ListBean work = selectedWork.getValue();
        if (work == null) {
            return;
        }

        // Flatten the loaded sections and keep only the non-header entries
        RxUtil.subscribeManaged(this, ServerApi.getInstance().loadReviewSections(selectedWork.getValue().getId(), page)
                .concatMap(sections -> Observable.from(sections))
                .filter(section -> !section.isHeader)
                .toList(), new ApiSubscriber<List<ReviewSection>>() {
            @Override
            public void onNext(List<ReviewSection> hotSections) {
                // Stops the refresh spinner for refresh and load-more results alike.
                mSwipeRefreshLayout.setRefreshing(false);
                showReviews(hotSections);
            }

            @Override
            public void onError(Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                reviewAdapter.setEmptyView(2131558712, mRecyclerView);
                // Only load-more failures roll back: with page 3 requested and still current, page
                // drops to 2, so the next onLoadMoreRequested asks for 3 again.
                if (page > 1) {
                    if (SubmitDetailReviewActivity.this.page == page) {
                        SubmitDetailReviewActivity.this.page = page - 1;
                    }
                    reviewAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Back to the first page, so showReviews replaces the list rather than appending to it.
        page = 1;
        loadReviews(page);
    }

    @OnClick({R.id.btn_comment})
    public void onClick(View view) {
        WorkBean.ListBean selectedWorkBean = selectedWork.getValue();
        if (selectedWorkBean != null) {
            AnalyticsLogger.getInstance().logDetailInputComment(selectedWorkBean.getId(), selectedWorkBean.getName());
        }
        // Opens the reply screen with the current draft under request code 4, the code
        // onActivityResult matches.
        ReplyTransparentActivity.startForResult((BaseAppCompatActivity) context, replyData.getValue(), 4);
    }

    /**
     * Submits replyData for the current work, parsing its id string to an int; on success the
     * draft is cleared and page 1 is reloaded so the new comment appears.
     */
    private void sendComment() {
        WorkBean.ListBean work = selectedWork.getValue();
        mPbLoading.setVisibility(View.VISIBLE);
        if (work != null) {
            AnalyticsLogger.getInstance().logDetailSubmitComment(work.getId(), work.getName());
        }
        ServerApi.getInstance().submitReplyComment(this, Integer.parseInt(work.getId()), replyData.getValue(), null, new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                replyData.setValue("");
                mPbLoading.setVisibility(View.GONE);
                page = 1;
                loadReviews(1);
                CustomToast toast;
                String success = baseBean.getSuccess();
                // Server codes "000" and "004" map to fixed messages; any other code shows the
                // server's own msg text.
                switch (success) {
                    case "000":
                        toast = CustomToast.makeTextRes(R.string.detail_comment_success);
                        break;
                    case "004":
                        toast = CustomToast.makeTextRes(R.string.detail_comment_started_using_topic);
                        break;
                    default:
                        toast = CustomToast.makeText(baseBean.getMsg());
                        break;
                }
                toast.show();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mPbLoading.setVisibility(View.GONE);
                CustomToast.makeText(getString(R.string.detail_failed_to_submit_your_comment)).show();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the shared page before loading; loadReviews' onError undoes this if the request
        // fails.
        page++;
        loadReviews(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewPrased(ReviewItemState itemState) {
        // Replaces the row only when the review now at that position has the same root comment id
        // as the event's item, so a list that changed meanwhile is left alone.
        if (itemState.item.getRepayRootCommentId() == reviewAdapter.getItem(itemState.position).t.getRepayRootCommentId()) {
            reviewAdapter.setData(itemState.position, new ReviewSection(itemState.item));
            reviewAdapter.notifyItemChanged(itemState.position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK stores the returned text and posts it; RESULT_CANCELED only stores it, keeping
        // the draft for the next attempt.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                if (data != null && data.hasExtra("REPLY_DATA")) {
                    String datas = data.getStringExtra("REPLY_DATA");
                    replyData.setValue(datas);
                    sendComment();
                }
            }
        }else if (resultCode==RESULT_CANCELED){
            if (requestCode == 4) {
                if (data != null && data.hasExtra("REPLY_DATA")) {
                    String datas = data.getStringExtra("REPLY_DATA");
                    replyData.setValue(datas);
                }
            }
        }
    }
}
