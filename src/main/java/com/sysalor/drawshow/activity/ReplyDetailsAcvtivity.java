/*
 * Shows one review, read from the launching Intent, as the list header above its replies, which
 * are fetched six per page and shown in a RecyclerView. onCreate runs getData, then initVIew, then
 * initData. getData must come first because initVIew and initReview read mReviewBean and the like
 * bean. Each reply page goes through getReplyDatas and then loadReplyList, which builds the
 * adapter on the first result and after that merges or replaces mReplyBeens. mPageNo and
 * mIsLoadMore decide whether a result is appended or replaces the list. mRepayCommentId is set
 * before every showInputWindow call and is read by mClickListener when a reply is sent.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sysalor.drawshow.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysalor.drawshow.adapters.BaseQuickLoadMoreView;
import com.sysalor.drawshow.adapters.ReplyOfReviewListAdapter;
import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ReplyBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewIsPraisedBean;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.interfaces.IKeyBoardVisibleListener;
import com.sysalor.drawshow.manager.OkHttpClientManager;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.util.Utils;
import com.sysalor.drawshow.view.MyImageView;
import com.sysalor.drawshow.windows.ReplyWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Shows one review with its paged replies and lets the user reply to the review or to any reply.
 * mIsFromTutorial picks the tutorial endpoints (true) or the work endpoints (false) for every request here.
 */
public class ReplyDetailsAcvtivity extends BaseActivity {
    /**
     * Starts with the reply count from the Intent bean and is replaced by the server total after
     * each successful load.
     */
    @BindView(R.id.lessonTitle)
    TextView mTitle;
    /**
     * The unannotated views below belong to the inflated header layout, so initVIew finds them in
     * mHeaderView instead of ButterKnife binding them.
     */
    private TextView mReply_count;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    private TextView mContent;
    private TextView mTime;
    private TextView mUserNickName;
    private ImageView mHead_icon;
    private ImageView mReplyIcon;
    private ImageView mReviewReport;
    private ImageView mZanIcon;
    private TextView mZanCount;

    private View mHeaderView;
    private View mEmptyView;
    /**
     * Read from the "flag" extra and false when absent.
     */
    private boolean mIsFromTutorial;
    /**
     * Read from the "position" extra, -1 when absent, and passed unchanged to the like calls and
     * the ReviewPraise event.
     */
    private int mPositon;

    @BindView(R.id.rvList)
    RecyclerView mRvList;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.review)
    TextView mReview;
    @BindView(R.id.send)
    MyImageView mSend;
    @BindView(R.id.llinput)
    LinearLayout mLlinput;

    /**
     * From the "isLook" extra; when false, onResume opens the reply window automatically.
     */
    private boolean mIsLook;
    /**
     * A new ReplyWindow replaces this on every showInputWindow call; it is null until the first
     * one, so readers check for null.
     */
    private ReplyWindow mWindow;
    /**
     * Id the next sent reply answers: the review id by default, or a reply's id after its answer
     * area is tapped.
     */
    private String mRepayCommentId;

    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.root)
    RelativeLayout mRoot;


    /**
     * Like state from the "getTutorailReviewsIsLike" extra; the string "true" in isLiked means
     * already liked.
     */
    private ReviewIsPraisedBean.LikesBean mReviewIsPraisedBean;
    private ReviewInfoBean.ListBean mReviewBean;

    /**
     * One-based page last requested: load-more raises it before requesting and a failed load-more
     * lowers it again.
     */
    private int mPageNo = 1;
    /**
     * The adapter is given this list by setNewData, so refreshes clear and refill it in place
     * while load-more appends to it.
     */
    private List<ReplyBean.ListBean> mReplyBeens = new ArrayList<>();
    private ReplyOfReviewListAdapter mAdapter;

    /**
     * Send action of the reply window: the trimmed text must have at least 5 characters, so "  hi
     * " becomes "hi" (length 2) and only shows the comment_hint toast.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = mWindow.mReview.getText().toString().trim();
            if(!TextUtils.isEmpty(content)&&content.length()>=5){
                if (mWindow.isShowing()) {
                    // The window's dismiss listener restores the background and hides the keyboard
                    // before the request starts.
                    mWindow.dismiss();
                }

                mPb.setVisibility(View.VISIBLE);
                hideSoftKeyboard();
                String url;

                if (mIsFromTutorial) {
                    // 辅导课评论回复
                    url = GlobalsUtil.getReplyOfTutorailReviewsUrl(UserInfo.getUserInfo().getId(), mReviewBean.getTutorialId(), content, mRepayCommentId, GlobalsUtil.APP_TYPE);
                } else {
                    //私密作品评论回复
                    url = GlobalsUtil.getReplyOfWorkReviewsUrl(UserInfo.getUserInfo().getId(), mReviewBean.getUploadShareImageId(), content, mRepayCommentId, GlobalsUtil.APP_TYPE);
                }

                OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mPb.setVisibility(View.GONE);
                        Toast.makeText(ReplyDetailsAcvtivity.this, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        mPb.setVisibility(View.GONE);
                        // A parse failure is only printed; the second try block still runs, and
                        // any exception there is also just printed.
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String isSuccess = JsonUtils.optJsonString(jsonObj, "success", "");
                            // Only a "success" value of exactly "000" counts as sent; any other or
                            // missing value shows send_fail.
                            Toast.makeText(ReplyDetailsAcvtivity.this, "000".equals(isSuccess) ? R.string.send_success : R.string.send_fail, Toast.LENGTH_SHORT).show();
                            if ("000".equals(isSuccess)) {
                                // Back to page 1 so the new reply appears in a freshly loaded
                                // first page.
                                mPageNo = 1;
                                getReplyDatas(mPageNo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                Toast.makeText(ReplyDetailsAcvtivity.this, getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Runs the delayed refresh and auto-open runnables; onDestroy clears all its callbacks so none
     * runs after the activity is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * True from a load-more request until its result or failure; it selects append mode in
     * loadReplyList and makes a pending pull-to-refresh skip its reload.
     */
    private boolean mIsLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        // Views must be bound before initVIew and initReview touch them.
        ButterKnife.bind(this);
        getData();
        initVIew();
        initData();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * While the reply window shows, any key is consumed just to dismiss it; otherwise the key goes
     * to the superclass, so back then finishes normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
            hideVirmKey();
            handled = true;
        } else {
            hideVirmKey();
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void initData() {
        getReplyDatas(mPageNo);
    }

    private void initVIew() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("");
        // Shows the count from the Intent until the first page replaces it with the server total.
        mTitle.setText(mReviewBean.getRepayCommentCount() + " " + getResources().getString(R.string.reply_2));
        mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The keyboard closing while the reply window is open is treated as closing the window
        // too.
        addOnSoftKeyBoardVisibleListener(this, new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                LogUtil.logVerbose("softkeyboard", visible ? "true" : "false:height:" + windowBottom);
                if (!visible && mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                    hideVirmKey();
                }
            }
        });

        // 适配存在虚拟按键的设备
        if (getHasVirtualKey() - getNoHasVirtualKey() > 0) {
            // When getHasVirtualKey exceeds getNoHasVirtualKey, the list height is pinned to
            // getHasVirtualKey minus the y80 dimension.
            mRvList.getLayoutParams().height = getHasVirtualKey() - (int) getResources().getDimension(R.dimen.y80);
        }

        // adapter header
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_review_reply_new, null);
        mHead_icon = (ImageView) mHeaderView.findViewById(R.id.head_icon);
        mUserNickName = (TextView) mHeaderView.findViewById(R.id.userNickName);
        mTime = (TextView) mHeaderView.findViewById(R.id.time);
        mContent = (TextView) mHeaderView.findViewById(R.id.content);
        mReviewReport = (ImageView) mHeaderView.findViewById(R.id.reviewReport);
        mReplyIcon = (ImageView) mHeaderView.findViewById(R.id.replyIcon);
        mReply_count = (TextView) mHeaderView.findViewById(R.id.reply_count);
        mZanIcon = (ImageView) mHeaderView.findViewById(R.id.zanIcon);
        mZanCount = (TextView) mHeaderView.findViewById(R.id.zanCount);

        mLlinput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The bottom input bar always answers the review itself, overriding any reply id
                // left from an earlier reply answer.
                mRepayCommentId = mReviewBean.getId() + "";
                showInputWindow();
            }
        });

        // 下拉刷新
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1500 ms and is skipped if a load-more started meanwhile;
                // notifyLoadMoreToLoading lets paging resume after an earlier loadMoreEnd.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsLoadMore) {
                            mSrl.setRefreshing(false);
                            if (mAdapter != null) {
                                mAdapter.notifyLoadMoreToLoading();
                            }
                            mPageNo = 1;
                            getReplyDatas(mPageNo);
                        }

                    }
                }, 1500);
            }
        });

        //初始化 评论数据
        initReview();

        // adapter empty
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_page_empty, null);
        // Only the layout manager is set here; the adapter is attached when the first page
        // arrives.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again inside the runnable, and repeated on every resume, so the window reopens
        // each time a non-look screen returns.
        if (!mIsLook) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mIsLook) {
                        showInputWindow();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Callers set mRepayCommentId first; the background stays dimmed to 0.6 until the dismiss
     * listener restores it to 1.
     */
    private void showInputWindow() {
        mWindow = new ReplyWindow(mContext, mClickListener);
        darkenBackground(0.6f);
        mWindow.showAtLocation(mRoot, Gravity.BOTTOM,
                0, 0);

        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
                hideSoftKeyboard();
                hideVirmKey();
            }
        });
    }

    private void initReview() {
        // Uses the application context; a random default head icon serves as both placeholder and
        // error image.
        Glide.with(App.getInstance().mContext).load(GlobalsUtil.getProfilePhotoUrl(mReviewBean.getCustId(), mReviewBean.getImage(), ""))
                .error(getRandomHeadIcon())
                .fitCenter()
                .placeholder(getRandomHeadIcon())
                .dontAnimate()
                .into(mHead_icon);

        mHead_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer's own avatar opens PersonalCenterActivity with their id; anyone
                // else's opens OthersCenterActivity with the author id, each after a matching
                // "repeated_" broadcast.
                String userId = UserInfo.getUserInfo().getId();
                if (!TextUtils.isEmpty(userId) && userId.equals(mReviewBean.getCustId())) {
                    Intent broadCast = new Intent();
                    broadCast.setAction("repeated_UserCenterActivity");
                    mContext.sendBroadcast(broadCast);
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("custId", userId);
                    mContext.startActivity(intent);
                } else {
                    Intent broadCast = new Intent();
                    broadCast.setAction("repeated_OtherUserCenterActivity");
                    mContext.sendBroadcast(broadCast);
                    Intent intent = new Intent(mContext, OthersCenterActivity.class);
                    intent.putExtra("custId", mReviewBean.getCustId());
                    mContext.startActivity(intent);
                }
            }
        });

        mUserNickName.setText(mReviewBean.getCustName());
        mTime.setText(TimeUtil.TimeFormating(mReviewBean.getCreateTime()));
        mReviewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报
                (mIsFromTutorial ? new ReportDialog().withReportCategory(mReviewBean.getId() + "") : new ReportDialog().withReportDetail(mReviewBean.getId() + "")).show(getSupportFragmentManager(), "report");
            }
        });

        mContent.setText(mReviewBean.getContent());
        mReplyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        mReply_count.setText(mReviewBean.getRepayCommentCount() + "");

        mZanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论点赞
                mZanIcon.setImageResource(R.mipmap.icon_review_s_praise);
                mZanIcon.setEnabled(false);
                mReviewIsPraisedBean.setIsLiked("true");
                int likes = mReviewBean.getLikeCnt() + 1;
                mReviewBean.setLikeCnt(likes);
                mZanCount.setText(mReviewBean.getLikeCnt() + "");

                if (mIsFromTutorial) {
                    // The user id is parsed as an int, so it must be numeric text or parseInt
                    // throws NumberFormatException.
                    DsApi.getInstance().countTutorialReviewsLike(mReviewBean.getId(), Integer.parseInt(UserInfo.getUserInfo().getId()),
                            GlobalsUtil.APP_TYPE, mIsFromTutorial, mPositon, mReviewBean, mReviewIsPraisedBean);
                } else {
                    DsApi.getInstance().countPraviteWorksReviewsLike(mReviewBean.getId(), Integer.parseInt(UserInfo.getUserInfo().getId()),
                            GlobalsUtil.APP_TYPE, mIsFromTutorial, mPositon, mReviewBean, mReviewIsPraisedBean);
                }
            }
        });

        // An already-liked review starts with its icon disabled, so it can be liked only once from
        // this screen.
        if ("true".equals(mReviewIsPraisedBean.getIsLiked())) {
            mZanIcon.setImageResource(R.mipmap.icon_review_s_praise);
            mZanIcon.setEnabled(false);
        } else {
            mZanIcon.setImageResource(R.mipmap.icon_review_praise);
            mZanIcon.setEnabled(true);
        }

        mZanCount.setText(mReviewBean.getLikeCnt() + "");

    }

    /**
     * The "reviewInfo" extra must be present, because its id is read at once to set the default
     * reply target.
     */
    public void getData() {
        Intent intent = getIntent();
        mReviewBean = (ReviewInfoBean.ListBean) intent.getSerializableExtra("reviewInfo");
        mReviewIsPraisedBean = (ReviewIsPraisedBean.LikesBean) intent.getSerializableExtra("getTutorailReviewsIsLike");
        mIsFromTutorial = intent.getBooleanExtra("flag", false);
        mPositon = intent.getIntExtra("position", -1);
        mIsLook = intent.getBooleanExtra("isLook", false);
        // 默认回复该评论
        mRepayCommentId = mReviewBean.getId() + "";
    }

    /**
     * 拿到回复评论
     */
    public void getReplyDatas(int pageNo) {
        if (mIsFromTutorial) {
            DsApi.getInstance().getReplyOfTutorailsReview(mReviewBean.getTutorialId(), mReviewBean.getId() + "", pageNo,6, GlobalsUtil.APP_TYPE, new CallBack() {
                @Override
                public void succecc(Object o) {
                    loadReplyList(o);
                }

                @Override
                public void failure(Object obj) {
                    stopFresh();
                    if (mIsLoadMore && mAdapter != null) {
                        mAdapter.loadMoreFail();
                        mPageNo = mPageNo - 1;
                    }
                    mIsLoadMore = false;
                }
            });
        } else {
            DsApi.getInstance().getReplyOfPraviteWorksReview(mReviewBean.getUploadShareImageId(), mReviewBean.getId() + "", pageNo,6, GlobalsUtil.APP_TYPE, new CallBack() {
                @Override
                public void succecc(Object o) {
                    loadReplyList(o);
                }

                @Override
                public void failure(Object obj) {
                    stopFresh();
                    if (mIsLoadMore && mAdapter != null) {
                        mAdapter.loadMoreFail();
                        mPageNo = mPageNo - 1;
                    }
                    mIsLoadMore = false;
                }
            });
        }

    }

    /**
     * Parses the page, then appends it in load-more mode or replaces the list otherwise. An empty
     * load-more page calls loadMoreEnd so the footer stops asking for more.
     */
    private void loadReplyList(Object o) {
        stopFresh();
        // Parses o.toString() as a ReplyBean.
        ReplyBean replyBean = JsonUtils.fromJson(o.toString(), ReplyBean.class);

        if (mIsLoadMore) {
            if (replyBean.getList() != null && replyBean.getList().size() > 0) {
                for (int i = 0; i < replyBean.getList().size(); i++) {
                    mReplyBeens.add(replyBean.getList().get(i));
                }
                if(mAdapter!=null){
                    mAdapter.loadMoreComplete();
                }
            }else{
                if(mAdapter!=null){
                    mAdapter.loadMoreEnd();
                }
            }
        } else {
            mReplyBeens.clear();
            if (replyBean.getList() != null) {
                mReplyBeens.addAll(replyBean.getList());
            }
        }

        if (mAdapter == null) {
            // Built only on the first result; later results just notify it because it shares
            // mReplyBeens.
            mAdapter = new ReplyOfReviewListAdapter(R.layout.layout_item_reply_new, null, mReviewBean.getId());
            mAdapter.setNewData(mReplyBeens);
            mAdapter.setHeaderView(mHeaderView);
            mAdapter.setLoadMoreView(new BaseQuickLoadMoreView());
            mAdapter.setEmptyView(mEmptyView);
            // Keeps the review header visible above the empty view when there are no replies.
            mAdapter.setHeaderAndEmpty(true);
            mAdapter.setEnableLoadMore(true);
            // Tapping a reply's answer area makes the next send answer that reply instead of the
            // review.
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                ReplyBean.ListBean bean = (ReplyBean.ListBean) adapter.getItem(position);
                if (bean != null && view.getId() == R.id.review_comment_ll_answer) {
                    mRepayCommentId = bean.getId() + "";
                    showInputWindow();
                }
            });
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Ignored while the refresh spinner runs; the page is raised at once and
                    // requested 1500 ms later.
                    if (!mSrl.isRefreshing()) {
                        mIsLoadMore = true;
                        mPageNo = mPageNo + 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getReplyDatas(mPageNo);
                            }
                        }, 1500);
                    }
                }
            }, mRvList);
            mRvList.setAdapter(mAdapter);
        } else {
            // the adapter holds mReplyBeens itself, which was merged above
            mAdapter.notifyDataSetChanged();
        }

        // Cleared after both branches, so the next result replaces the list unless another
        // load-more begins.
        mIsLoadMore = false;
        mTitle.setText(replyBean.getTotal() + " " + getResources().getString(R.string.reply_2));
        // Stores the server total so the ReviewPraise event carries the current reply count and
        // like state back to listeners, keyed by mIsFromTutorial and mPositon.
        mReviewBean.setRepayCommentCount(replyBean.getTotal());
        EventBus.getDefault().post(new Events.ReviewPraise(mIsFromTutorial, mPositon, mReviewBean, mReviewIsPraisedBean));

    }

    /**
     * Stops the pull-to-refresh spinner only if it is showing; both the success and failure paths
     * call this.
     */
    private void stopFresh() {
        if (mSrl.isRefreshing()) {
            mSrl.setRefreshing(false);
        }
    }

}
