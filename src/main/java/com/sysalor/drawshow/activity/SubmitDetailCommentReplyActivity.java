/*
 * Shows one review comment as a list header above a paged list of its replies, and lets the user
 * like the review, write a reply, copy text or report an item. Intent extras are read into
 * reviewData and the fields before any view is built, and an observer redraws the header each time
 * reviewData is set. Pages of replies are fetched by loadReplies and handled by onReplyListLoaded,
 * which fills or extends the adapter and posts the new reply total on EventBus. Replies are typed
 * in a separate activity started with request code 4, and its text is stored in replyData and sent
 * by sendReply only on RESULT_OK.
 */
package com.sysalor.drawshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ReplyOfReviewListAdapter;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.popup.TextCopyPopup;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.view.DecorationHeadView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's load-more listener and the swipe layout's refresh listener, so scrolling
 * to the end calls onLoadMoreRequested and a pull-down calls onRefresh.
 */
public class SubmitDetailCommentReplyActivity extends BaseAppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_detail_review_reply_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    /**
     * Subscriber for the latest reply submission; sendReply replaces it on every call.
     */
    private ApiSubscriber<BaseBean> submitObserver;

    /**
     * Copy popup for the header text, created on the first long press and reused after that.
     */
    private TextCopyPopup tipPopup;
    /**
     * The review shown in the header; each setValue runs the observer registered in initViews, so
     * a change to the bean only shows after setValue is called again.
     */
    private MutableLiveData<ReviewInfoBean.ListBean> reviewData = new MutableLiveData<>();
    /**
     * Draft reply text; it is handed to the reply editor so unfinished text comes back, and is
     * cleared once the server answers a submission.
     */
    private MutableLiveData<String> replyData = new MutableLiveData<>();
    /**
     * One-based page of replies: reset to 1 by refresh and by a successful reply, and raised by
     * load-more.
     */
    private int page = 1;
    private View headerView;
    private ReplyOfReviewListAdapter adapter;
    private View emptyView;
    /**
     * Position of the review on the previous screen, from the "Position" extra with a default of
     * -1; it goes back out in praiseComment and ReviewItemState.
     */
    private int position;
    private BottomSheetHolder menuDialog;
    /**
     * Id of the comment a new reply answers; it starts as the review's id and changes when the
     * user taps reply on the header or on a reply row.
     */
    private String replyTargetId;
    private BaseViewHolder headerHolder;
    /**
     * 开始就打开评论页面
     */
    private boolean openReply;
    /**
     * Title of the submission, shown in the header after the "posted in" label.
     */
    private String submitName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_submit_detail_review_reply_list);
        ButterKnife.bind(this);
        pageName = getString(R.string.anal_submit_detail_reply);

        showDrawer = false;

        // Must run before initViews, which reads reviewData to build the adapter and to request
        // the first page, and reads openReply.
        loadIntentData();

        initViews();
    }

    private class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    private void initViews() {
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new NavigationClickListener());

        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light);
        // The spinner is on from the start and is turned off by hideRefreshing when the first page
        // arrives or fails.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Inflated with no parent and wrapped in a BaseViewHolder so the header can use the same
        // setter chain as the list rows.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_detail_review_reply_header, null);
        headerHolder = new BaseViewHolder(headerView);
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_comments, null);
        // Stays hidden until page 1 comes back with no replies.
        emptyView.setVisibility(View.GONE);

        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ReplyOfReviewListAdapter(R.layout.item_detail_review_reply_footer, null, reviewData.getValue().getId());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setHeaderView(headerView);
        adapter.setEmptyView(emptyView);
        // Keeps the header on screen while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // Reply row taps: the avatar opens that user's page, the answer button makes that reply
        // the target and opens the editor, and the delete icon opens the report menu for that
        // reply.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ReplyBean.ListBean item = (ReplyBean.ListBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.item_in_review_rv_portrait:
                    CommunityActions.getInstance().toUserCenter(SubmitDetailCommentReplyActivity.this, item.getCustId());
                    break;
                case R.id.review_comment_ll_answer:
                    replyTargetId = item.getId() + "";
                    openReplyPage();
                    break;
                case R.id.iv_delete:
                    showReportDialog(String.valueOf(item.getId()));
                    break;
            }
        });
        // A long press on a reply's text highlights it and opens a copy popup; the popup's dismiss
        // listener clears the highlight. True is returned in every case, so the long press is
        // always consumed.
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            ReplyBean.ListBean item = (ReplyBean.ListBean) adapter.getItem(position);
            if (item == null) {
                return true;
            }
            switch (view.getId()) {
                case R.id.content:
                    TextView textCopyTv = view.findViewById(R.id.content);
                    textCopyTv.setBackgroundResource(R.color.comment_selected_bg);
                    TextCopyPopup popup = new TextCopyPopup(context);
                    popup.setText(item.getContent());
                    popup.setDismissListener(() -> textCopyTv.setBackgroundResource(android.R.color.transparent));
                    popup.showAt(textCopyTv, 0, 20);
                    break;
            }
            return true;
        });
        setHeaderClickListeners();

        // LiveData delivers the current value once the activity is active, so the bean from the
        // intent is drawn first, and each later setValue redraws the whole header.
        reviewData.observe(this, bean -> {
            if (bean == null) {
                return;
            }
            ((DecorationHeadView) headerHolder.getView(R.id.civ_item_head))
                    .loadHeadAndDecoration(UrlHelper.buildWorkImageUrl(bean.getImage()),
                            UrlHelper.buildWorkImageUrl(bean.getPendant()));

            headerHolder
                    .setGone(R.id.iv_vip, bean.isVip())
                    .setTextColor(R.id.tv_item_user_full_name, ContextCompat.getColor(context, bean.isVip() ? R.color.submit_my_info_nickname_vip : R.color.submit_my_info_nickname))
                    .setText(R.id.tv_item_user_full_name, bean.getCustName())
                    .setText(R.id.tv_item_belong_created, getString(R.string.submit_title_posted_in) + ":" + submitName)
                    .setText(R.id.time, DateUtils.formatRelativeDate(bean.getCreateTime()))
                    .setText(R.id.content, EmoticonTextBuilder.buildEmoticonTextDefault(context, bean.getContent()))
                    .setTextColor(R.id.content, ContextCompat.getColor(context, bean.isVip() ? R.color.submit_content_vip : R.color.submit_content))
                    .setText(R.id.item_reply_tv, NumberFormatUtil.formatCount(bean.getRepayCommentCount()))
                    .setText(R.id.tv_item_praise, NumberFormatUtil.formatCount(bean.getLikeCnt()))
                    .setImageResource(R.id.iv_item_praise, bean.isLiked() ? R.mipmap.ico_like_pre : R.mipmap.ico_like_nor);
            // Once liked, the heart is disabled, so the praise handler cannot add a second like
            // from this screen.
            headerHolder.getView(R.id.iv_item_praise).setEnabled(!bean.isLiked());
            // The title is the reply count followed by the reply string; a count of 5 shows "5"
            // and the word.
            getSupportActionBar().setTitle(bean.getRepayCommentCount() + " " + getResources().getString(R.string.reply));
        });
        loadReplies(page);

        // With openReply set, the editor opens right after the first page is requested, without
        // waiting for the result.
        if (openReply) {
            openReplyPage();
        }
    }

    /**
     * Each handler reads reviewData when tapped, so it acts on the latest bean and not the one
     * present at setup.
     */
    private void setHeaderClickListeners() {
        headerHolder.setOnClickListener(R.id.civ_item_head, v -> {
            if (reviewData.getValue() != null) {
                CommunityActions.getInstance().toUserCenter(this, reviewData.getValue().getCustId());
            }
        });
        headerHolder.setOnClickListener(R.id.tv_item_belong_created, v -> {
            // A work bean carrying only the id is enough to open the submission's detail page.
            WorkBean.ListBean workBean = new WorkBean.ListBean();
            workBean.setId(reviewData.getValue().getUploadShareImageId());
            SubmitDetailActivity.startDetail((BaseAppCompatActivity) context, workBean, false);
        });
        headerHolder.setOnClickListener(R.id.iv_delete, v -> showReportDialog(String.valueOf(reviewData.getValue().getId())));
        // Unlike reply rows, the header resets to the submit_content_bg colour on dismiss, not to
        // transparent.
        headerHolder.setOnLongClickListener(R.id.content, v -> {
            headerHolder.setBackgroundRes(R.id.content, R.color.comment_selected_bg);
            if (tipPopup == null) {
                tipPopup = new TextCopyPopup(context);
            }
            tipPopup.setText(reviewData.getValue().getContent())
                    .setDismissListener(() -> headerHolder.setBackgroundColor(R.id.content, ContextCompat.getColor(context, R.color.submit_content_bg)))
                    .showAt(headerHolder.getView(R.id.content), 0, 20);
            return true;
        });
        // Optimistic like: the count goes up by one, the bean is marked liked, and setValue
        // redraws and disables the heart, all before the request is sent.
        headerHolder.setOnClickListener(R.id.iv_item_praise, v -> {
            ReviewInfoBean.ListBean item = reviewData.getValue();
            item.setLikeCnt(NumberFormatUtil.increment(item.getLikeCnt()));
            item.setLiked(true);
            reviewData.setValue(item);
            ServerApi.getInstance().praiseComment(this, item.getId(), false, position, item);
        });
        // Both this view and item_reply_tv make the review itself the reply target.
        headerHolder.setOnClickListener(R.id.tv_item_reply, v -> {
            replyTargetId = reviewData.getValue().getId() + "";
            openReplyPage();
        });
        headerHolder.setOnClickListener(R.id.item_reply_tv, v -> {
            replyTargetId = reviewData.getValue().getId() + "";
            openReplyPage();
        });
    }

    /**
     * An empty list ends load-more and, on page 1 only, shows the empty view. A non-empty page 1
     * replaces the adapter data and merges the first root entry into the header bean, while later
     * pages are appended. The server's total becomes the reply count, and a ReviewItemState
     * carrying the position is posted on EventBus.
     */
    private void onReplyListLoaded(ReplyBean replyBean) {
        hideRefreshing();
        if (ValidationUtil.isListEmpty(replyBean.getList())) {
            if (page == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.loadMoreEnd();
        } else {
            if (page == 1) {
                // Page 1 also returns the root comment, so the header is refreshed from the server
                // through parse.
                ReplyBean.ListBean listBean = replyBean.getRoot().get(0);
                reviewData.setValue(listBean.parse(reviewData.getValue()));
                adapter.setNewData(replyBean.getList());
            } else {
                adapter.addData(replyBean.getList());
            }
            adapter.loadMoreComplete();
            ReviewInfoBean.ListBean item = reviewData.getValue();
            if (item != null) {
                // A total of 30 sets the count to 30, which the observer shows in the header and
                // the title.
                item.setRepayCommentCount(replyBean.getTotal());
                reviewData.setValue(item);
                EventBus.getDefault().post(new ReviewItemState(false, position, item));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Hides the submission spinner before reloading from page 1.
        mPb.setVisibility(View.GONE);
        page = 1;
        loadReplies(page);
    }

    /**
     * Shows the spinner and sends replyData as a reply to replyTargetId. Code "000" reloads page 1
     * and shows success, "004" shows the gagged message, and any other code shows the server's
     * message. onCompleted hides the spinner and onError shows a failure toast.
     */
    private void sendReply() {
        mPb.setVisibility(View.VISIBLE);
        submitObserver = new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean dataBean) {
                super.onNext(dataBean);
                // Cleared for every response code, so text from a rejected reply is not kept as a
                // draft.
                replyData.setValue("");

                CustomToast toast;
                switch (dataBean.getSuccess()) {
                    case "000":
                        page = 1;
                        loadReplies(page);
                        toast = CustomToast.makeTextRes(R.string.submit_reply_success);
                        break;
                    case "004":
                        toast = CustomToast.makeTextRes(R.string.you_have_be_gagged);
                        break;
                    default:
                        toast = CustomToast.makeText(dataBean.getMsg());
                        break;
                }
                toast.show();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mPb.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CustomToast.makeTextRes(R.string.submit_reply_fail).show();
            }
        };
        // Nothing is sent without a review; the submission id is held as a string and parsed to
        // int for the request.
        ReviewInfoBean.ListBean item = reviewData.getValue();
        if (item != null) {
            int id = Integer.parseInt(item.getUploadShareImageId());
            String replyString = replyData.getValue();
            ServerApi.getInstance().submitReplyComment(this, id, replyString, replyTargetId, submitObserver);
        }
    }

    /**
     * Opens a bottom sheet with a single report button, which closes the sheet and then opens
     * ReportDialog for targetId. The sheet is not shown while the activity is finishing.
     */
    private void showReportDialog(String targetId) {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);
        builder.addButton(R.string.report, v -> {
            menuDialog.dismiss();
            ReportDialog dialog = new ReportDialog();
            dialog.withReportDetail(targetId);
            dialog.show(getSupportFragmentManager(), "report");
        });
        menuDialog = builder.build();
        if (!isFinishing()) {
            menuDialog.show();
        }
    }

    private void openReplyPage() {
        // Request code 4 must match the check in onActivityResult, and the current draft is passed
        // in so the editor can show it.
        ReplyTransparentActivity.startForResult((BaseAppCompatActivity) context, replyData.getValue(), 4);
    }

    /**
     * The extra keys must match those read in loadIntentData; prePageName carries the calling
     * screen's pageName.
     */
    public static void start(BaseAppCompatActivity activity, ReviewInfoBean.ListBean item, int position, boolean openReply, String submitName) {
        Intent intent = new Intent(activity, SubmitDetailCommentReplyActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("ReviewInfoBean", item);
        intent.putExtra("Position", position);
        intent.putExtra("openReply", openReply);
        intent.putExtra("submitName", submitName);
        activity.startActivity(intent);
    }

    private void hideRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The reply target defaults to the review's id, so a reply sent without picking a row answers
     * the review.
     */
    public void loadIntentData() {
        reviewData.setValue((ReviewInfoBean.ListBean) this.getIntent().getSerializableExtra("ReviewInfoBean"));
        position = getIntent().getIntExtra("Position", -1);
        openReply = getIntent().getBooleanExtra("openReply", false);
        submitName = getIntent().getStringExtra("submitName");
        ReviewInfoBean.ListBean item = reviewData.getValue();
        if (item != null) {
            replyTargetId = String.valueOf(item.getId());
        }
    }

    /**
     * Does nothing without a review. It asks for the given page, 12 replies at a time, for the
     * review's submission and root comment. On error the spinner stops and load-more is ended so
     * the footer stops loading.
     */
    public void loadReplies(int page) {
        if (reviewData.getValue() == null) {
            return;
        }
        ServerApi.getInstance().loadReplies(this,
                Integer.parseInt(reviewData.getValue().getUploadShareImageId()),
                reviewData.getValue().getRepayRootCommentId(),
                page, 12, new ApiSubscriber<ReplyBean>() {
                    @Override
                    public void onNext(ReplyBean replyBean) {
                        onReplyListLoaded(replyBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideRefreshing();
                        if (adapter != null) {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * With request code 4, both OK and CANCELED store the returned text, so a cancelled draft is
     * kept for the next time the editor opens; only OK sends it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 4 && data != null && data.hasExtra("REPLY_DATA")) {
                    String datas = data.getStringExtra("REPLY_DATA");
                    replyData.setValue(datas);
                    sendReply();
                }
                break;
            case Activity.RESULT_CANCELED:
                if (requestCode == 4 && data != null && data.hasExtra("REPLY_DATA")) {
                    String datas = data.getStringExtra("REPLY_DATA");
                    replyData.setValue(datas);
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before loading: after page 1, reaching the end of the list requests page 2.
        page++;
        loadReplies(page);
    }
}
