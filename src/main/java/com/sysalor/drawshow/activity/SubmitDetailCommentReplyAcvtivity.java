/*
 * Shows one review comment as a list header with its paged replies below, and lets the user like,
 * report, copy and reply to it or to any reply. Intent extras seed reviewInfoLiveData, and an
 * observer rebinds the header every time that value is set. loadReplies fetches pages of 12, and
 * onRepliesLoaded either replaces or appends list data depending on pageIndex, refreshes the
 * header from the returned root, and posts a ReviewItemState on EventBus. Replies are typed in
 * ReplyTransparentActivity, started with request code 4. onActivityResult keeps the returned draft
 * and, on RESULT_OK, submits it against targetReplyId, which each reply button sets first.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.ReplyOfReviewListAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.popup.TextCopyPopup;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.view.DecorationHeadView;

import org.greenrobot.eventbus.EventBus;

/**
 * RequestLoadMoreListener drives onLoadMoreRequested when the list footer is reached, and
 * OnRefreshListener drives onRefresh on a pull-down.
 */
public class SubmitDetailCommentReplyAcvtivity extends BaseAppCompatActivity implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.pb)
    ProgressBar mPb;

    // header and empty view
    private View headerView;
    private View emptyView;
    /**
     * When true, initViews opens the reply editor right after the first page request is sent, not
     * after it answers.
     */
    private boolean openReplyOnStart;

    private ReplyOfReviewListAdapter replyAdapter;

    // holder of the header view, binds data & refreshes ui
    private BaseViewHolder headerHolder;

    /**
     * Created lazily and reused for the header's long-click; list items build a new popup on each
     * long-click instead.
     */
    private TextCopyPopup tipPopup;

    /**
     * Kept as a field so the report button's lambda can dismiss the sheet it belongs to; each
     * showReportDialog call replaces it.
     */
    private BottomSheetHolder actionDialog;

    private ApiSubscriber<BaseBean> submitSubscriber;

    /**
     * Single source for the header: every setValue reruns the observer registered in initViews
     * with this activity as lifecycle owner.
     */
    private MutableLiveData<ReviewInfoBean.ListBean> reviewInfoLiveData = new MutableLiveData<>();

    /**
     * Id of the comment the next submitted reply targets; defaults to the review's id and is
     * overwritten by whichever reply button was tapped last.
     */
    private String targetReplyId;

    // 分页
    private int pageIndex = 1;

    /**
     * Draft reply text, passed back into the editor as its starting text and cleared after any
     * server answer to a submit.
     */
    private MutableLiveData<String> replyTextLiveData = new MutableLiveData<>();
    /**
     * Item position from the "Position" extra, -1 when absent; forwarded in ReviewItemState events
     * and to praiseComment.
     */
    private int position;
    private String submitName;


    /**
     * Must run before initViews, which dereferences the review's id without a null check.
     */
    public void readIntentExtras() {
        reviewInfoLiveData.setValue((ReviewInfoBean.ListBean) getIntent().getSerializableExtra("ReviewInfoBean"));

        position = getIntent().getIntExtra("Position", -1);

        openReplyOnStart = getIntent().getBooleanExtra("openReply", false);

        submitName = getIntent().getStringExtra("submitName");

        if (reviewInfoLiveData.getValue() != null) {
            targetReplyId = String.valueOf(reviewInfoLiveData.getValue().getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_submit_detail_comment_reply);
        ButterKnife.bind(this);

        pageName = getString(R.string.anal_submit_detail);
        showDrawer = false;

        // Extras are read before initViews because the adapter is built from the review's id.
        readIntentExtras();

        initViews();
    }

    private void initViews() {

        // init toolbar
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(view -> onBackPressed());

        // init refresh layout
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_purple);
        // The spinner shows until the first page answers; stopRefreshing clears it on success or
        // error.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // init header view
        headerView = LayoutInflater.from(context).inflate(R.layout.view_item_submit_detail_comment, null);
        headerHolder = new BaseViewHolder(headerView);

        // init empty view
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_comment_list, null);
        // Hidden until page 1 comes back empty, so it does not flash during the first load.
        emptyView.setVisibility(View.GONE);

        // init recyclerview
        DsLinearLayoutManager linearLayoutManager = new DsLinearLayoutManager(context, DsLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data; pages arrive through setNewData and addData.
        replyAdapter = new ReplyOfReviewListAdapter(R.layout.view_item_submit_detail_comment_reply, null, reviewInfoLiveData.getValue().getId());
        replyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        replyAdapter.setLoadMoreView(new LoadMoreFooterView());
        replyAdapter.setHeaderView(headerView);
        replyAdapter.setEmptyView(emptyView);
        // Keeps the header visible while the empty view is shown.
        replyAdapter.setHeaderAndEmpty(true);
        replyAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(replyAdapter);
        replyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Here position is the adapter position passed to the lambda, not the field of the
            // same name.
            ReplyBean.ListBean item = (ReplyBean.ListBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv:
                    CommunityActions.getInstance().toUserCenter(SubmitDetailCommentReplyAcvtivity.this, item.getCustId());
                    break;

                case R.id.btn_comment_reply:
                    // Set before opening the editor so submitReply sends the reply to this item
                    // rather than to the review.
                    targetReplyId = String.valueOf(item.getId());
                    openReplyEditor();
                    break;

                case R.id.tv_report:
                    showReportDialog(String.valueOf(item.getId()));
                    break;

                default:
                    break;
            }
        });

        replyAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            ReplyBean.ListBean item = (ReplyBean.ListBean) adapter.getItem(position);
            if (item == null) {
                return true;
            }
            switch (view.getId()) {
                case R.id.tv_comment_content:
                    // The highlight is reset to transparent in the popup's dismiss listener.
                    TextView textView = (TextView) view.findViewById(R.id.tv_comment_content);
                    textView.setBackgroundResource(R.color.button_material_dark);

                    TextCopyPopup textCopyPopup = new TextCopyPopup(context);
                    textCopyPopup.setText(item.getContent())
                            .setDismissListener(() -> textView.setBackgroundResource(android.R.color.transparent))
                            .showAt(textView, 0, 20);
                    break;

                default:
                    break;
            }
            return true;
        });

        // bind event
        initClickListeners();

        // header view-data binder
        reviewInfoLiveData.observe(this, bean -> {
            // The intent may carry no review, in which case the header stays unbound.
            if (bean == null) {
                return;
            }

            // bind data
            ((DecorationHeadView) headerHolder.getView(R.id.iv)).loadHeadAndDecoration(UrlHelper.buildWorkImageUrl(bean.getImage()), UrlHelper.buildWorkImageUrl(bean.getPendant()));

            // Name and content colours switch on the VIP flag.
            headerHolder
                    .setGone(R.id.iv_vip_ranvier, bean.isVip())
                    .setTextColor(R.id.tv_name, ContextCompat.getColor(context, bean.isVip() ? R.color.ranvier_text : R.color.dim_foreground_material_dark))
                    .setText(R.id.tv_name, bean.getCustName())
                    .setText(R.id.tv_submit_title, getString(R.string.anal_submit_info) + ":" + this.submitName)
                    .setText(R.id.tv_time, DateUtils.formatRelativeDate(bean.getCreateTime()))
                    .setText(R.id.tv_comment_content,
                            EmoticonTextBuilder.buildEmoticonTextDefault(context, bean.getContent()))
                    .setTextColor(R.id.tv_comment_content, ContextCompat.getColor(context,
                            bean.isVip() ? R.color.ranvier_content_text : R.color.common_google_signin_btn_text_light_pressed))
                    .setText(R.id.tv_reply, NumberFormatUtil.formatCount(bean.getRepayCommentCount()))
                    .setText(R.id.tv_like_count, NumberFormatUtil.formatCount(bean.getLikeCnt()))
                    .setImageResource(R.id.iv_like, bean.isLiked() ? R.drawable.icon_recived_like : R.drawable.icon_recived_not_like);

            // Once liked, the header button is disabled so the like cannot be sent twice from
            // here.
            headerHolder.getView(R.id.iv_like).setEnabled(!bean.isLiked());

            // Title reads as the reply count followed by the tab label.
            getSupportActionBar().setTitle(bean.getRepayCommentCount() + " " + getResources().getString(R.string.tab_indicator_3));
        });

        // load recycler view data
        loadReplies(pageIndex);

        // Runs after the page 1 request is issued, so the editor can open before replies appear.
        if (openReplyOnStart) {
            openReplyEditor();
        }
    }

    public void loadReplies(int page) {
        // Without a review there is nothing to query, so no request is made.
        if (reviewInfoLiveData.getValue() == null) return;
        // The upload id is held as a string and must parse as an int for the API.
        int id = Integer.parseInt(reviewInfoLiveData.getValue().getUploadShareImageId());
        // The root comment id scopes the query to this thread; 12 is the page size.
        ServerApi.getInstance().loadReplies(this, id, reviewInfoLiveData.getValue().getRepayRootCommentId(), page, 12, new ApiSubscriber<ReplyBean>() {
            @Override
            public void onNext(ReplyBean bean) {
                onRepliesLoaded(bean);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner stops and load-more is ended so the footer stops
                // requesting pages.
                stopRefreshing();

                if (replyAdapter != null) {
                    replyAdapter.loadMoreEnd();
                }
            }
        });
    }

    private void onRepliesLoaded(ReplyBean bean) {
        stopRefreshing();

        // An empty page ends paging; only page 1 also shows the empty view, e.g. an empty page 3
        // just closes the footer.
        if (ValidationUtil.isListEmpty(bean.getList())) {
            if (pageIndex == 1) {
                // show empty view
                emptyView.setVisibility(View.VISIBLE);
            }
            replyAdapter.loadMoreEnd();
            return;
        }

        if (pageIndex == 1) {
            // The first root entry is merged into the current review, refreshing the header with
            // server values.
            reviewInfoLiveData.setValue(bean.getRoot().get(0).parse(reviewInfoLiveData.getValue()));
            replyAdapter.setNewData(bean.getList());
        } else {
            replyAdapter.addData(bean.getList());
        }

        replyAdapter.loadMoreComplete();

        // The count comes from the response total, and the update is posted with this screen's
        // position so the item can be matched elsewhere.
        ReviewInfoBean.ListBean review = reviewInfoLiveData.getValue();
        if (review != null) {
            review.setRepayCommentCount(bean.getTotal());
            reviewInfoLiveData.setValue(review);
            EventBus.getDefault().post(new ReviewItemState(false, position, review));
        }
    }

    private void initClickListeners() {

        // header avatar
        headerHolder.setOnClickListener(R.id.iv, view -> {
            if (reviewInfoLiveData.getValue() != null) {
                CommunityActions.getInstance().toUserCenter(SubmitDetailCommentReplyAcvtivity.this, reviewInfoLiveData.getValue().getCustId());
            }
        });

        headerHolder.setOnClickListener(R.id.tv_submit_title, view -> {
            WorkBean.ListBean imageUploadData = new WorkBean.ListBean();
            // Only the id is filled in before opening the work's detail screen.
            imageUploadData.setId(reviewInfoLiveData.getValue().getUploadShareImageId());
            SubmitDetailActivity.startDetail((BaseAppCompatActivity) context, imageUploadData, false);
        });

        headerHolder.setOnClickListener(R.id.tv_report, view -> {
            showReportDialog(String.valueOf(reviewInfoLiveData.getValue().getId()));
        });

        // long click
        headerHolder.setOnLongClickListener(R.id.tv_comment_content, view -> {
            // Highlights the text while the copy popup is open; dismissing it restores the
            // background.
            headerHolder.setBackgroundRes(R.id.tv_comment_content, R.color.button_material_dark);
            if (tipPopup == null) {
                tipPopup = new TextCopyPopup(context);
            }
            tipPopup.setText(reviewInfoLiveData.getValue().getContent())
                    .setDismissListener(() -> headerHolder.setBackgroundColor(R.id.tv_comment_content, ContextCompat.getColor(context, 2131099896)))
                    .showAt(headerHolder.getView(R.id.tv_comment_content), 0, 20);

            return true;
        });

        // like the comment
        headerHolder.setOnClickListener(R.id.iv_like, view -> {
            // Optimistic like: count and state change locally first, and setValue reruns the
            // observer, which also disables the button.
            ReviewInfoBean.ListBean review = reviewInfoLiveData.getValue();

            // local update
            review.setLikeCnt(NumberFormatUtil.increment(review.getLikeCnt()));
            review.setLiked(true);

            reviewInfoLiveData.setValue(review);

            // server
            ServerApi.getInstance().praiseComment(this, review.getId(), false, position, review);
        });

        // reply to the comment
        headerHolder.setOnClickListener(R.id.btn_comment_reply, view -> {
            // Both header reply entry points reset the target to the review itself, undoing any
            // reply chosen from the list earlier.
            targetReplyId = String.valueOf(reviewInfoLiveData.getValue().getId());
            openReplyEditor();
        });

        // reply to the comment
        headerHolder.setOnClickListener(R.id.tv_reply, view -> {
            targetReplyId = String.valueOf(reviewInfoLiveData.getValue().getId());
            openReplyEditor();
        });
    }

    private void openReplyEditor() {
        // Request code 4 must match the check in onActivityResult; the current draft is passed in.
        ReplyTransparentActivity.startForResult((BaseAppCompatActivity) context, replyTextLiveData.getValue(), 4);
    }

    private void submitReply() {
        // The progress bar shown here is hidden again in onCompleted.
        mPb.setVisibility(View.VISIBLE);
        submitSubscriber = new ApiSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                super.onNext(bean);
                // The draft is cleared on any server answer, whatever its code.
                replyTextLiveData.setValue("");
                CustomToast toast = null;
                // "000" reloads page 1 so the new reply and total appear; "004" has its own
                // message; any other code shows the server's msg.
                switch (bean.getSuccess()) {
                    case "000":
                        pageIndex = 1;
                        loadReplies(pageIndex);
                        toast = CustomToast.makeTextRes(R.string.anal_comment_to_review_success);
                        break;
                    case "004":
                        toast = CustomToast.makeTextRes(R.string.review_nonexistent);
                        break;
                    default:
                        toast = CustomToast.makeText(bean.getMsg());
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
                CustomToast.makeTextRes(R.string.anal_comment_to_review_fail).show();
            }
        };

        ReviewInfoBean.ListBean review = reviewInfoLiveData.getValue();
        // Without a review nothing is sent.
        if (review != null) {
            int imageId = Integer.parseInt(review.getUploadShareImageId());
            ServerApi.getInstance().submitReplyComment(this, imageId, replyTextLiveData.getValue(), targetReplyId, submitSubscriber);
        }

    }

    private void showReportDialog(String commentId) {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);
        // The sheet offers a single report action, which closes the sheet and opens a ReportDialog
        // for the given comment id.
        builder.addButton(R.string.report, view -> {
            actionDialog.dismiss();
            ReportDialog reportDialog = new ReportDialog();
            reportDialog.withReportDetail(commentId);
            reportDialog.show(getSupportFragmentManager(), "report");
        });
        actionDialog = builder.build();
        // Showing a window on a finishing activity is skipped.
        if (!isFinishing()) {
            actionDialog.show();
        }
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after page 1 this requests page 2.
        loadReplies(++pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results keep the returned text, so a cancelled draft reappears next time; only
        // RESULT_OK also submits it.
        switch (resultCode) {
            case RESULT_CANCELED:
                if (requestCode == 4 && data != null) {
                    if (data.hasExtra("REPLY_DATA")) {
                        String replyString = data.getStringExtra("REPLY_DATA");
                        replyTextLiveData.setValue(replyString);
                    }
                }
                break;
            case RESULT_OK:
                if (requestCode == 4 && data != null) {
                    if (data.hasExtra("REPLY_DATA")) {
                        String replyString = data.getStringExtra("REPLY_DATA");
                        replyTextLiveData.setValue(replyString);
                        submitReply();
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1, which replaces the list and reruns the header merge.
        mPb.setVisibility(View.GONE);
        pageIndex = 1;
        loadReplies(pageIndex);
    }
}
