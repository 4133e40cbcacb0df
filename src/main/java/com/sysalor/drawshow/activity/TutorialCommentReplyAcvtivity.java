package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.sysalor.drawshow.adapters.LoadMoreFooterView;
import com.sysalor.drawshow.adapters.ReplyOfReviewListAdapter;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.ReviewItemState;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.EmoticonTextBuilder;
import com.sysalor.drawshow.util.NumberFormatUtil;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.ValidationUtil;
import com.sysalor.drawshow.view.DecorationHeadView;

import org.greenrobot.eventbus.EventBus;

/**
 * The replies under one comment of a tutorial: the comment in a header, its replies below, 12 a
 * page. The tutorial twin of SubmitDetailCommentReplyActivity, on the tutorial comment endpoints.
 */
public class TutorialCommentReplyAcvtivity extends BaseAppCompatActivity implements
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    Toolbar mToolBar;
    RecyclerView mRvList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar mPb;
    LinearLayout mRoot;

    private final MutableLiveData<ReviewInfoBean.ListBean> reviewData = new MutableLiveData<>();
    private final MutableLiveData<String> replyData = new MutableLiveData<>();
    private WorkBean.ListBean tutorial;
    private int position;
    private boolean openReply;
    private String replyTargetId;
    private int page = 1;
    private ReplyOfReviewListAdapter adapter;
    private BaseViewHolder headerHolder;
    private View emptyView;

    public static void launch(BaseAppCompatActivity activity, ReviewInfoBean.ListBean item, int position, boolean openReply,
                              WorkBean.ListBean tutorial) {
        Intent intent = new Intent(activity, TutorialCommentReplyAcvtivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("ReviewInfoBean", item);
        intent.putExtra("Position", position);
        intent.putExtra("openReply", openReply);
        intent.putExtra("TutorialBean", tutorial);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDrawer = false;
        setContentView(R.layout.activity_tutorial_comment_reply);
        ButterKnife.bind(this);
        pageName = getString(R.string.anal_submit_detail_reply);

        reviewData.setValue((ReviewInfoBean.ListBean) getIntent().getSerializableExtra("ReviewInfoBean"));
        tutorial = (WorkBean.ListBean) getIntent().getSerializableExtra("TutorialBean");
        position = getIntent().getIntExtra("Position", -1);
        openReply = getIntent().getBooleanExtra("openReply", false);
        if (reviewData.getValue() == null) {
            finish();
            return;
        }
        // A reply goes to the comment itself until a reply row's button picks another target.
        replyTargetId = String.valueOf(reviewData.getValue().getId());
        initViews();
    }

    private void initViews() {
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_light);
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        View headerView = LayoutInflater.from(context).inflate(R.layout.item_detail_review_reply_header, null);
        headerHolder = new BaseViewHolder(headerView);
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_comments, null);
        emptyView.setVisibility(View.GONE);

        mRvList.setLayoutManager(new DsLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ReplyOfReviewListAdapter(R.layout.item_detail_review_reply_footer, null, reviewData.getValue().getId());
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setHeaderView(headerView);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this, mRvList);
        mRvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ReplyBean.ListBean item = (ReplyBean.ListBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (view.getId() == R.id.item_in_review_rv_portrait) {
                CommunityActions.getInstance().toUserCenter(this, item.getCustId());
            } else if (view.getId() == R.id.review_comment_ll_answer) {
                replyTargetId = String.valueOf(item.getId());
                openReplyPage();
            }
        });

        headerHolder.setOnClickListener(R.id.civ_item_head,
                v -> CommunityActions.getInstance().toUserCenter(this, reviewData.getValue().getCustId()));
        headerHolder.setOnClickListener(R.id.tv_item_belong_created, v -> {
            if (tutorial != null) {
                TutorialDetailActivity.start(this, tutorial);
            }
        });
        headerHolder.setOnClickListener(R.id.iv_delete, v -> {
            ReportDialog dialog = new ReportDialog();
            dialog.withReportCategory(String.valueOf(reviewData.getValue().getId()));
            dialog.show(getSupportFragmentManager(), "report");
        });
        headerHolder.setOnClickListener(R.id.iv_item_praise, v -> {
            ReviewInfoBean.ListBean item = reviewData.getValue();
            if (item.isLiked()) {
                return;
            }
            item.setLikeCnt(NumberFormatUtil.increment(item.getLikeCnt()));
            item.setLiked(true);
            reviewData.setValue(item);
            // The tutorial comment like; the position lets the tutorial screen update its row.
            ServerApi.getInstance().praiseTutorialComment(this, item.getId(), true, position, item);
        });
        View.OnClickListener replyToComment = v -> {
            replyTargetId = String.valueOf(reviewData.getValue().getId());
            openReplyPage();
        };
        headerHolder.setOnClickListener(R.id.tv_item_reply, replyToComment);
        headerHolder.setOnClickListener(R.id.item_reply_tv, replyToComment);

        reviewData.observe(this, bean -> {
            if (bean == null) {
                return;
            }
            ((DecorationHeadView) headerHolder.getView(R.id.civ_item_head))
                    .loadHeadAndDecoration(UrlHelper.buildUserAvatarUrl(bean.getImage()), UrlHelper.buildWorkImageUrl(bean.getPendant()));
            headerHolder.setGone(R.id.iv_vip, bean.isVip())
                    .setText(R.id.tv_item_user_full_name, bean.getCustName())
                    .setText(R.id.tv_item_belong_created, getString(R.string.submit_title_posted_in) + ":"
                            + (tutorial == null ? "" : tutorial.getName()))
                    .setText(R.id.time, DateUtils.formatRelativeDate(bean.getCreateTime()))
                    .setText(R.id.content, EmoticonTextBuilder.buildEmoticonTextDefault(context, bean.getContent()))
                    .setTextColor(R.id.content, ContextCompat.getColor(context, bean.isVip() ? R.color.submit_content_vip : R.color.submit_content))
                    .setText(R.id.item_reply_tv, NumberFormatUtil.formatCount(bean.getRepayCommentCount()))
                    .setText(R.id.tv_item_praise, NumberFormatUtil.formatCount(bean.getLikeCnt()))
                    .setImageResource(R.id.iv_item_praise, bean.isLiked() ? R.mipmap.ico_like_pre : R.mipmap.ico_like_nor);
            getSupportActionBar().setTitle(bean.getRepayCommentCount() + " " + getString(R.string.reply));
        });
        loadReplies(page);
        if (openReply) {
            openReplyPage();
        }
    }

    /**
     * The tutorial's id when the caller gave the tutorial, else the one the comment carries.
     */
    private int tutorialId() {
        String id = tutorial != null ? tutorial.getId() : reviewData.getValue().getTutorialId();
        return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
    }

    public void loadReplies(int page) {
        ServerApi.getInstance().loadTutorialReplies(this, tutorialId(), reviewData.getValue().getRepayRootCommentId(),
                page, 12, new ApiSubscriber<ReplyBean>() {
                    @Override
                    public void onNext(ReplyBean replyBean) {
                        onRepliesLoaded(page, replyBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                    }
                });
    }

    private void onRepliesLoaded(int page, ReplyBean replyBean) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (ValidationUtil.isListEmpty(replyBean.getList())) {
            if (page == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.loadMoreEnd();
            return;
        }
        emptyView.setVisibility(View.GONE);
        if (page == 1) {
            if (!ValidationUtil.isListEmpty(replyBean.getRoot())) {
                reviewData.setValue(replyBean.getRoot().get(0).parse(reviewData.getValue()));
            }
            adapter.setNewData(replyBean.getList());
        } else {
            adapter.addData(replyBean.getList());
        }
        adapter.loadMoreComplete();
        ReviewInfoBean.ListBean item = reviewData.getValue();
        item.setRepayCommentCount(replyBean.getTotal());
        reviewData.setValue(item);
        EventBus.getDefault().post(new ReviewItemState(true, position, item));
    }

    private void openReplyPage() {
        ReplyTransparentActivity.startForResult(this, replyData.getValue(), 4);
    }

    private void sendReply() {
        mPb.setVisibility(View.VISIBLE);
        ServerApi.getInstance().submitTutorialComment(this, tutorialId(), replyData.getValue(), replyTargetId,
                new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean bean) {
                        replyData.setValue("");
                        if ("000".equals(bean.getSuccess())) {
                            page = 1;
                            loadReplies(page);
                            CustomToast.makeTextRes(R.string.submit_reply_success).show();
                        } else if ("004".equals(bean.getSuccess())) {
                            CustomToast.makeTextRes(R.string.you_have_be_gagged).show();
                        } else {
                            CustomToast.makeText(bean.getMsg()).show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mPb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPb.setVisibility(View.GONE);
                        CustomToast.makeTextRes(R.string.submit_reply_fail).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 4 || data == null || !data.hasExtra("REPLY_DATA")) {
            return;
        }
        // A sent text is posted; a cancelled one is kept as the draft.
        replyData.setValue(data.getStringExtra("REPLY_DATA"));
        if (resultCode == RESULT_OK) {
            sendReply();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadReplies(page);
    }

    @Override
    public void onLoadMoreRequested() {
        loadReplies(++page);
    }
}
