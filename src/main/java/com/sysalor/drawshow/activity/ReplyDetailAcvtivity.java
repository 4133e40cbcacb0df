/*
 * Shows one review with its paged replies, and lets the user reply to it, like it, copy its text
 * or report it. onCreate reads the intent into mReviewBean, builds the toolbar, the refresh
 * layout, the header holder and the adapter, and then requests page 1. getReplyDatas picks the
 * tutorial or the submission endpoint and hands each result to loadReplyList, which fills the
 * header and the list. mPageNo is shared by refresh, load-more and error rollback, and
 * mRepayCommentId names the comment a new reply goes under. Sending goes through
 * ReplyDialogFragment and mClickListener, which reloads page 1 when the server accepts the reply.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshow.adapters.ReplyOfReviewListAdapter;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.ReplyDialogFragment;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.CheckNullUtil;
import com.sysalor.drawshow.util.NumberUtil;
import com.sysalor.drawshow.util.SubmitUtil;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.TutorialUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.view.DecorationHeadView;
import com.sysalor.drawshow.view.NoCrashImageView;
import com.sysalor.drawshow.windows.CopyWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own refresh and load-more listener, so the swipe layout and the adapter call
 * back into onRefresh and onLoadMoreRequested.
 */
public class ReplyDetailAcvtivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.RecyclerView)
    RecyclerView mRvList;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.root)
    LinearLayout mRoot;
    private BaseViewHolder viewHolder;
    /**
     * Page the last request asked for, starting at 1. Load-more raises it before requesting, and a
     * failed later page lowers it again.
     */
    private int mPageNo = 1;
    private View mHeaderView;
    private ReviewInfoBean.ListBean mReviewBean;
    /**
     * Id of the comment a new reply is posted under. It starts as the root review's id and is
     * switched by the reply icons in the header or in a reply row.
     */
    private String mRepayCommentId;
    private boolean mIsFromTutorial;
    private ReplyDialogFragment replyDialogFragment;
    /**
     * List position passed in by the caller and sent back in ReviewPraise events and praise calls;
     * it is -1 when the extra is absent.
     */
    private int mPositon;
    private View mEmptyView;
    /**
     * Set once the input dialog has been opened by itself, so later focus changes don't open it
     * again.
     */
    private boolean inputAutoShown;
    private boolean mIsOnlyLook;
    private CopyWindow copyWindow;
    private BottomSheetHolder bottomMenuDialog;
    private ReplyOfReviewListAdapter mAdapter;
    private SubscriberCallBack<BaseBean> mSubscriberCallBack;
    private String submitName;
    private WorkBean.ListBean tutorials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusNavigation();
        setContentView(R.layout.activity_reply_detail);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_reply_detail);
        pageCode = 1011;

        mHasDrawer = false;
        // getData must run first because initVIew and initData read mReviewBean. initVIew must run
        // before initData because loadReplyList uses mAdapter, mEmptyView and viewHolder.
        getData();
        initVIew();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void getData() {
        Intent intent = getIntent();
        // The intent must carry a ReviewInfoBean, because mRepayCommentId is built from it below;
        // a missing extra makes onCreate fail with a NullPointerException.
        mReviewBean = (ReviewInfoBean.ListBean) intent.getSerializableExtra("ReviewInfoBean");
        mIsFromTutorial = intent.getBooleanExtra("flag", false);
        mPositon = intent.getIntExtra("Position", -1);
        mIsOnlyLook = intent.getBooleanExtra("IsOnlyLook", false);
        submitName = intent.getStringExtra("submitName");
        tutorials = (WorkBean.ListBean) intent.getSerializableExtra("tutorial");
        mRepayCommentId = mReviewBean.getId() + "";
    }

    private void initData() {
        getReplyDatas(mPageNo);
    }

    /**
     * 获取评论回复列表
     */
    public void getReplyDatas(int pageNo) {
        // Both branches ask for six replies per page under the root comment id. Only the content
        // id differs: the tutorial id or the uploaded image id, each parsed with Integer.parseInt,
        // so a non-numeric id throws.
        if (mIsFromTutorial)
            DsApi.getInstance().getReplyOfTutorailsReview(this, Integer.parseInt(mReviewBean.getTutorialId()),
                    mReviewBean.getRepayRootCommentId(), pageNo, 6,
                    new SubscriberCallBack<ReplyBean>() {
                        @Override
                        public void onError(Throwable e) {
                            stopFresh();
                            // The first request can fail before the adapter exists only if this is
                            // called early, so the null check guards it. A failed later page is
                            // marked failed and requested again on retry.
                            if (null != mAdapter) {
                                if (pageNo > 1) mAdapter.loadMoreFail();
                                else mAdapter.loadMoreEnd();
                            }
                            // Example: page 3 fails while mPageNo is still 3, so mPageNo drops to
                            // 2 and the next load-more asks for page 3 again. If a refresh has
                            // already reset mPageNo to 1, the check fails and that reset value
                            // stays.
                            if (pageNo > 1 && mPageNo == pageNo) {
                                mPageNo = pageNo - 1;
                            }
                        }

                        @Override
                        public void onNext(ReplyBean replyBean) {
                            loadReplyList(replyBean);
                        }
                    });
        else
            DsApi.getInstance().getReplyOfPraviteWorksReview(this, Integer.parseInt(mReviewBean.getUploadShareImageId()),
                    mReviewBean.getRepayRootCommentId(), pageNo, 6,
                    new SubscriberCallBack<ReplyBean>() {
                        @Override
                        public void onError(Throwable e) {
                            stopFresh();
                            if (null != mAdapter) {
                                if (pageNo > 1) mAdapter.loadMoreFail();
                                else mAdapter.loadMoreEnd();
                            }
                            if (pageNo > 1 && mPageNo == pageNo) {
                                mPageNo = pageNo - 1;
                            }
                        }

                        @Override
                        public void onNext(ReplyBean replyBean) {
                            loadReplyList(replyBean);
                        }
                    });
    }

    /**
     * 加载回复列表
     *
     * @param replyBean
     */
    private void loadReplyList(ReplyBean replyBean) {
        // Works from mPageNo rather than from the page the response answers. A refresh sets
        // mPageNo to 1 before requesting, so its result replaces the list instead of being
        // appended.
        stopFresh();
        if (CheckNullUtil.isListNullOrEmpty(replyBean.getList())) {//评论列表数据为空
            if (mPageNo == 1) {//第一页，显示空布局，非第一页，显示加载完毕
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mAdapter.loadMoreEnd();
            return;
        }
        // Only page 1 carries the root review: it is copied into mReviewBean and the header is
        // rebound before the list is replaced.
        if (mPageNo == 1) {
            setRootReviewData(replyBean.getRoot());
            initReview();
            mAdapter.setNewData(replyBean.getList());
        } else {
            mAdapter.addData(replyBean.getList());
        }
        mAdapter.loadMoreComplete();
        // A page shorter than the page size of six is the last one. With 14 replies the pages hold
        // 6, 6 and 2, and the third page ends loading.
        if (replyBean.getList().size() < 6) {
            mAdapter.loadMoreEnd();
        }
        getSupportActionBar().setTitle(replyBean.getTotal() + " " + getResources().getString(R.string.reply_2));
        // The server total is also stored in mReviewBean and posted with mPositon in a
        // ReviewPraise event on the default EventBus.
        mReviewBean.setRepayCommentCount(replyBean.getTotal());
        viewHolder.setText(R.id.reply_count, NumberUtil.transformNumberToK(replyBean.getTotal()));
        EventBus.getDefault().post(new Events.ReviewPraise(mIsFromTutorial, mPositon, mReviewBean));
    }

    /**
     * Copies the first root entry's fields into mReviewBean so the header shows server data. A
     * null or empty root list leaves the intent data in place.
     */
    private void setRootReviewData(List<ReplyBean.ListBean> rootList) {

        if (CheckNullUtil.isListNullOrEmpty(rootList))
            return;
        ReplyBean.ListBean listBean = rootList.get(0);
        mReviewBean.setContent(listBean.getContent());
        mReviewBean.setIsVip(listBean.getIsVip());
        mReviewBean.setPendant(listBean.getPendant());
        mReviewBean.setCustName(listBean.getCustName());
        mReviewBean.setCreateTime(listBean.getCreateTime());
        mReviewBean.setCustId(listBean.getCustId());
        mReviewBean.setImage(listBean.getImage());
        mReviewBean.setAppType(listBean.getAppType());
        mReviewBean.setId(listBean.getId());
        mReviewBean.setRepayCommentCount(listBean.getRepayCommentId());
        mReviewBean.setRepayRootCommentId(listBean.getRepayRootCommentId());
        mReviewBean.setTutorialId(listBean.getTutorialId());
    }

    private void initVIew() {
        setSupportActionBar(mToolBar);
        // The first title uses the count from the intent; loadReplyList later overwrites it with
        // the server total.
        getSupportActionBar().setTitle(mReviewBean.getRepayCommentCount() + " " + getResources().getString(R.string.reply_2));
        mToolBar.setNavigationOnClickListener(view -> onBackPressed());

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main);
        // The spinner starts on because page 1 is requested right after setup; stopFresh turns it
        // off on success or on error.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The header is inflated without a parent and wrapped in a BaseViewHolder, so initReview
        // can bind it both before and after the adapter holds it.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.rv_item_reply_head_detail_review, null);
        viewHolder = new BaseViewHolder(mHeaderView);
        mRvList.addOnItemTouchListener(new OnItemClickListener() {
            private BottomSheetHolder bottomMenuDialog;

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the data index. The header takes adapter slot 0, so finding the
                // row's view needs position plus the header count.
                ReplyBean.ListBean listBean = (ReplyBean.ListBean) adapter.getItem(position);
                NoCrashImageView imageView = (NoCrashImageView) adapter.getViewByPosition(mRvList, position + adapter.getHeaderLayoutCount(), R.id.reviewReport);

                switch (view.getId()) {
                    case R.id.headView:
                        SubmitUtil.getInstance().toUserCenter(ReplyDetailAcvtivity.this, listBean.getCustId());
                        break;
                    //评论回复
                    case R.id.replyIcon:
                        LogUtil.logError("commentId", String.valueOf(listBean.getId()));
                        // Replying from a row posts the reply under that row's id rather than
                        // under the root review.
                        mRepayCommentId = listBean.getId() + "";
                        showInputWindow();
                        break;
                    case R.id.reviewReport:
                        reportDialog(String.valueOf(listBean.getId()));
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ReplyBean.ListBean listBean = (ReplyBean.ListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.content:
                        // The long-pressed text is tinted while the copy popup shows 20 pixels
                        // below it, and turns transparent again when the popup closes. A new
                        // CopyWindow is created for each press.
                        final TextView tv = (TextView) view.findViewById(R.id.content);
                        tv.setBackgroundResource(R.color.button_off_color);
                        CopyWindow copyWindow = new CopyWindow(mContext);
                        copyWindow
                                .setCopyValue(listBean.getContent())
                                .setOnDismissListener(() -> tv.setBackgroundResource(android.R.color.transparent))
                                .showAsDropDown(tv, 0, 20);
                        break;
                }
            }
        });

        initReview();

        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_page_empty, null);
        // Stays hidden until an empty first page makes loadReplyList show it.
        mEmptyView.setVisibility(View.GONE);
        DsLinearLayoutManager mDsLinearLayoutManager = new DsLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mDsLinearLayoutManager);
        // The adapter starts with no data; loadReplyList fills it.
        mAdapter = new ReplyOfReviewListAdapter(R.layout.rv_item_reply_detail, null, mReviewBean.getId());

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
        // Keeps the header visible while the empty view shows, so an empty first page still
        // displays the review.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(mEmptyView);
        // Binding load-more to mRvList makes the adapter call onLoadMoreRequested when the list
        // scrolls near its end.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mRvList.setAdapter(mAdapter);
    }

    /**
     * Binds mReviewBean into the header. It runs once during setup with the intent data and again
     * after page 1 loads, each time replacing the listeners set before.
     */
    private void initReview() {
        DecorationHeadView headView = viewHolder.getView(R.id.headView);
        headView.loadHeadAndDecoration(UrlUtil.getUserImage(mReviewBean.getImage()), UrlUtil.getImageUrlSubmit(mReviewBean.getPendant()));
        viewHolder.setGone(R.id.vipIcon, mReviewBean.isVip());
        viewHolder.setTextColor(R.id.userNickName, mContext.getResources().getColor(mReviewBean.isVip() ? R.color.vip_name_color : R.color.divider));
        viewHolder.setText(R.id.userNickName, mReviewBean.getCustName());

        viewHolder.setOnClickListener(R.id.headView, v -> SubmitUtil.getInstance().toUserCenter(ReplyDetailAcvtivity.this, mReviewBean.getCustId()));

        // The label and its click target follow the source: a tutorial opens the tutorial detail
        // with the tutorial extra, and anything else opens the submission detail by uploaded image
        // id.
        String submit = getString(mIsFromTutorial ? R.string.search_2 : R.string.upload_text6);
        viewHolder.setText(R.id.tv_submit_name, submit + ":" + submitName);
        viewHolder.setOnClickListener(R.id.tv_submit_name, v -> {
            if (mIsFromTutorial)
                TutorialUtil.getInstance().jumpToTutorialDetailActivity(mContext, tutorials);
            else
                SubmitUtil.getInstance().toSubmitDetail(mContext, mReviewBean.getUploadShareImageId());
        });

        viewHolder.setText(R.id.time, TimeUtil.TimeFormating(mReviewBean.getCreateTime()));
        viewHolder.setOnClickListener(R.id.reviewReport, v -> {
            reportDialog(String.valueOf(mReviewBean.getId()));
        });
        viewHolder.setText(R.id.content, mReviewBean.getContent());
        viewHolder.setOnLongClickListener(R.id.content, v -> {
            viewHolder.setBackgroundRes(R.id.content, R.color.button_off_color);
            // The header reuses one CopyWindow kept in the field, created on the first long press.
            if (copyWindow == null) copyWindow = new CopyWindow(mContext);
            copyWindow
                    .setCopyValue(((TextView) viewHolder.getView(R.id.content)).getText().toString())
                    .setOnDismissListener(() -> {
                        viewHolder.setBackgroundColor(R.id.content, getResources().getColor(android.R.color.transparent));
                    })
                    .showAsDropDown(viewHolder.getView(R.id.content), 0, 20);
            return true;
        });
        viewHolder.setText(R.id.reply_count, NumberUtil.transformNumberToK(mReviewBean.getRepayCommentCount()));

        // 赞
        viewHolder.setOnClickListener(R.id.zanIcon, v -> {
            // Praise is applied locally before the request: the icon changes, the button is
            // disabled so it can't be tapped twice, and the count is raised and shown. The request
            // also receives the position and the bean.
            viewHolder.setImageResource(R.id.zanIcon, R.mipmap.icon_review_s_praise);
            viewHolder.getView(R.id.zanIcon).setEnabled(false);
            mReviewBean.setLikeCnt(NumberUtil.plus(mReviewBean.getLikeCnt()));
            mReviewBean.setLiked(true);
            viewHolder.setText(R.id.zanCount, NumberUtil.transformNumberToK(mReviewBean.getLikeCnt()));
            if (mIsFromTutorial) {
                DsApi.getInstance().countTutorialReviewPraise(this, mReviewBean.getId(), mIsFromTutorial, mPositon, mReviewBean);
            } else {
                DsApi.getInstance().countSubmitReviewPraise(this, mReviewBean.getId(), mIsFromTutorial, mPositon, mReviewBean);
            }
        });
        //回复
        viewHolder.setOnClickListener(R.id.replyIcon, v -> {
            // Both the reply icon and the reply count set the target back to the root review,
            // undoing any row target chosen earlier.
            mRepayCommentId = mReviewBean.getId() + "";
            LogUtil.logError("commentId", mRepayCommentId);
            showInputWindow();
        });


        viewHolder.setOnClickListener(R.id.reply_count, v -> {
            mRepayCommentId = mReviewBean.getId() + "";
            LogUtil.logError("commentId", mRepayCommentId);
            showInputWindow();
        });
        // A review that is already liked starts with the filled icon and a disabled button.
        if (mReviewBean.isLiked()) {
            viewHolder.setImageResource(R.id.zanIcon, R.mipmap.icon_review_s_praise);

            viewHolder.getView(R.id.zanIcon).setEnabled(false);
        } else {
            viewHolder.setImageResource(R.id.zanIcon, R.mipmap.icon_review_praise);
            viewHolder.getView(R.id.zanIcon).setEnabled(true);
        }
        viewHolder.setText(R.id.zanCount, NumberUtil.transformNumberToK(mReviewBean.getLikeCnt()));

    }

    private void showInputWindow() {
        if (isFinishing()) {
            return;
        }
        // One dialog is reused until the server answers a send. The answer clears the field, so
        // the next reply starts with a new fragment. The listener is set again on every show.
        if (replyDialogFragment == null) {
            replyDialogFragment = new ReplyDialogFragment();
        }
        replyDialogFragment.setOnClickListener(mClickListener);
        replyDialogFragment.show(getSupportFragmentManager(), "reply");
    }

    private void stopFresh() {
        // The null check lets request callbacks call this safely even if the view binding is gone.
        if (null != mSwipeRefreshLayout) mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onLoadMoreRequested() {
        // mPageNo is raised before the request, and the error handler lowers it if this page
        // fails.
        mPageNo++;
        getReplyDatas(mPageNo);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh hides the send progress bar and reloads from page 1.
        mPb.setVisibility(View.GONE);
        mPageNo = 1;
        getReplyDatas(mPageNo);
    }

    /**
     * Handles the dialog's send click. A user who is not logged in is sent to LoginActivity with
     * this page name, and the input is cleared.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == replyDialogFragment) return;
            //点击发表
            if (!UserUtil.isLogined()) {
                ToastUtil.makeText(R.string.upload_text23).show();
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
                replyDialogFragment.resetEditText();
                return;
            }
            String content = replyDialogFragment.getReviewValue();
            // Text shorter than five characters is rejected: "nice" fails and "hello" passes.
            if (TextUtils.isEmpty(content) || content.length() < 5) {
                ToastUtil.makeText(getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
                return;
            }
            // Once the checks pass, the dialog closes, the progress bar shows and the keyboard
            // hides before the request goes out.
            if (replyDialogFragment != null && replyDialogFragment.getShowsDialog()) {
                replyDialogFragment.dismiss();
            }
            mPb.setVisibility(View.VISIBLE);
            hideSoftKeyboard();
            mSubscriberCallBack = new SubscriberCallBack<BaseBean>() {
                @Override
                public void onNext(BaseBean baseBean) {
                    super.onNext(baseBean);
                    // The fragment is dropped on any server response, so the next showInputWindow
                    // builds a fresh one. A "000" response also reloads from page 1 so the new
                    // reply appears.
                    replyDialogFragment = null;
                    if ("000".equals(baseBean.getSuccess())) {
                        mPageNo = 1;
                        getReplyDatas(mPageNo);
                    }
                    // "004" gets its own toast, and any other code shows the server's message.
                    switch (baseBean.getSuccess()) {
                        case "000":
                            ToastUtil.makeText(R.string.send_success).show();
                            break;
                        case "004":
                            ToastUtil.makeText(R.string.block_comment).show();
                            break;
                        default:
                            ToastUtil.makeText(baseBean.getMsg()).show();
                            break;
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Hides the progress bar that was shown before the send request.
                    mPb.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    ToastUtil.makeText(getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                }
            };
            // The reply goes under mRepayCommentId, which is either the root review or the row
            // last chosen.
            if (mIsFromTutorial) {
                DsApi.getInstance().sendReviewOfTutorial(ReplyDetailAcvtivity.this, Integer.parseInt(mReviewBean.getTutorialId()), content, mRepayCommentId, mSubscriberCallBack);

            } else {
                DsApi.getInstance().sendReviewOfSubmit(ReplyDetailAcvtivity.this, Integer.parseInt(mReviewBean.getUploadShareImageId()), content, mRepayCommentId, mSubscriberCallBack);
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // inputAutoShown makes the input dialog open by itself only the first time the window gains focus.
        // Views opened with IsOnlyLook never open it by themselves.
        if (!inputAutoShown && !mIsOnlyLook) {
            showInputWindow();
            inputAutoShown = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply dialog and hides the keyboard. Only a back press with no
        // dialog showing finishes the activity.
        if (replyDialogFragment != null && replyDialogFragment.getDialog() != null && replyDialogFragment.getDialog().isShowing()) {
            replyDialogFragment.dismiss();
            hideVirmKey();
            return;
        }
        hideVirmKey();
        finish();
    }

    /**
     * Builds a one-button sheet. The button closes the sheet and opens ReportDialog with the
     * comment id, set as a category for tutorial comments and as a detail otherwise. Both shows
     * are skipped once the activity is finishing.
     */
    private void reportDialog(String id) {
        bottomMenuDialog = new BottomSheetHolder.Builder(mContext)
                .addButton(R.string.report, v -> {
                    bottomMenuDialog.dismiss();
                    if (!isFinishing()) {
                        ReportDialog dialog;
                        if (mIsFromTutorial) {
                            dialog = new ReportDialog().withReportCategory(id);
                        } else {
                            dialog = new ReportDialog().withReportDetail(id);
                        }
                        dialog.show(getSupportFragmentManager(), "report");
                    }
                }).build();

        if (!isFinishing()) {
            bottomMenuDialog.show();
        }
    }
}
