/*
 * Shows one user-submitted artwork and its comments. It reads the WorksInfoBean passed in the
 * launching intent and fills the header with the picture, author, source and counters. onCreate
 * sets up the ad slot, EventBus and a broadcast receiver, then calls initAuthorInfo, initVIew,
 * initData, initAnime and loadReview in that order; all of them rely on mWorksInfoBean being set
 * first. Comment loading chains three requests (hot reviews, one page of all reviews, then like
 * states for the merged list), and mergeDatas builds mReviewList and the adapter from them. Shared
 * fields such as isLoadMore, mPageNo, mHotNoDatas and mAlpha link the load-more callback, the
 * posting flow and the collapsing app bar.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.FileUtils;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.CommonLoadMoreView;
import com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter.LoadMoreAdapter;
import com.sysalor.drawshow.adapters.TutorailsDetailsAdpter;
import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewIsPraisedBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.bean.WorksInfoBean;
import com.sysalor.drawshow.bean.WorksIsPraisedBean;
import com.sysalor.drawshow.dialog.CustomShareDialog;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.interfaces.IKeyBoardVisibleListener;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.money.MoneyAdMob;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.DensityUtils;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ImageUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.view.MyImageView;
import com.sysalor.drawshow.windows.ReplyWindow;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品详情界面
 */
public class SubmissionDetailsActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills every bound field; all of them are looked up as
     * required views, so each id must exist in activity_user_works_info.
     */
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rvList)
    RecyclerView mRvList;
    @BindView(R.id.lessonTitle)
    TextView mLessonTitle;
    @BindView(R.id.lessonPic)
    ImageView mLessonPic;
    @BindView(R.id.report)
    ImageView mReport;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.cover)
    RelativeLayout mCover;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.authorIcon)
    ImageView mAuthorIcon;
    @BindView(R.id.authorIconL)
    RelativeLayout mAuthorIconL;
    @BindView(R.id.midUserName)
    TextView mMidUserName;
    @BindView(R.id.from)
    TextView mFrom;
    @BindView(R.id.source)
    TextView mSource;
    @BindView(R.id.uri)
    TextView mUri;
    @BindView(R.id.url)
    TextView mUrl;
    @BindView(R.id.separator)
    View mSeparator;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.shareCount)
    TextView mShareCount;
    @BindView(R.id.praise)
    ImageView mPraise;
    @BindView(R.id.praiseCount)
    TextView mPraiseCount;
    @BindView(R.id.downloadCoun)
    TextView mDownloadCoun;
    @BindView(R.id.midcont)
    RelativeLayout mMidcont;
    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.text_review)
    TextView mTextReview;
    @BindView(R.id.text_review1)
    TextView mTextReview1;
    @BindView(R.id.reviewCount1)
    TextView mReviewCount1;
    @BindView(R.id.moveBar)
    LinearLayout mMoveBar;
    @BindView(R.id.llinput)
    LinearLayout mLlinput;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.rlall)
    RelativeLayout mRlall;
    @BindView(R.id.fl_adplaceholder)
    RelativeLayout mFlAdplaceholder;
    @BindView(R.id.review)
    TextView mReview;
    @BindView(R.id.send)
    MyImageView mSend;

    /**
     * One-based page index passed to GetListOfPrivateWorks; the load-more listener increments it
     * and a successful comment post resets it to 1.
     */
    private int mPageNo = 1;
    /**
     * Also acts as a guard: onLoadMore schedules a request only while this is false, and
     * mergeDatas or an empty page sets it back to false.
     */
    private boolean isLoadMore = false;//默认加载是false，滚动的时候是true;

    private WorksInfoBean mWorksInfoBean;
    /**
     * Rows shown by the adapter, rebuilt or extended by mergeDatas; onReviewPrased replaces
     * entries here and in mLikesBeanList at the same index, so the two lists are kept
     * position-aligned.
     */
    List<ReviewInfoBean.ListBean> mReviewList = new ArrayList<>();
    /**
     * Like states for the comments in mReviewList, cleared and refilled from each like-state
     * response.
     */
    List<ReviewIsPraisedBean.LikesBean> mLikesBeanList = new ArrayList<>();
    private TutorailsDetailsAdpter mLsonAdpter;

    private String mUserId;
    private ReplyWindow mWindow;

    /**
     * The callback returns false for every message, which passes each one on to the Handler's own
     * handleMessage.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    /**
     * True while the app bar is fully collapsed; the report click does nothing while it is set.
     */
    private boolean mReportFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_works_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Ad slot choice: a native ad if one is available, otherwise a banner, otherwise the
        // placeholder is hidden and a native ad load is requested.
        mAdViewNative = MoneyAdMob.getMoneyAdMob().getAdViewsNative(getString(R.string.tutorialdetail_native_ad_unit_id));
        if (mAdViewNative != null) {
            mFlAdplaceholder.addView(mAdViewNative);
        } else {
            mAdView = MoneyAdMob.getMoneyAdMob().getBanners(getResources().getString(R.string.banner_ad_unit_id_tutorial_detail));
            if (mAdView != null) {
                mFlAdplaceholder.addView(mAdView);
            } else if (mAdView == null) {
                mFlAdplaceholder.setVisibility(View.GONE);
                MoneyAdMob.getMoneyAdMob().loadNative(this);
            }
        }
        //个人作品数据
        mWorksInfoBean = (WorksInfoBean) getIntent().getSerializableExtra("worksdatabean");
        // Precondition: the launching intent must carry a WorksInfoBean under worksdatabean,
        // because its author id is read here before any other setup.
        mUserId = mWorksInfoBean.getCustId();
        // The receiver closes this screen when a broadcast with the repeated_UserWorksInfoActivity
        // action arrives; onDestroy unregisters it.
        mRepeatedReceiver = new RepeatedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("repeated_UserWorksInfoActivity");
        registerReceiver(mRepeatedReceiver, filter);
        // Order matters only in that each init step reads mWorksInfoBean or mUserId set just
        // above; the network results arrive later in callbacks.
        initAuthorInfo();
        initVIew();
        initData();
        initAnime();
        loadReview();
    }

    /**
     * 加载作者信息
     */
    private void initAuthorInfo() {
        // Fetches the author profile, builds the avatar URL by appending the returned image file
        // name to the CDN base path, and shows the name; on failure the layout's defaults and the
        // Glide placeholder stay.
        DsApi.getInstance().getOthersInfo(mUserId, new CallBack() {
            @Override
            public void succecc(Object o) {
                try {
                    UserBean userBean = JsonUtils.fromJson(o.toString(), UserBean.class);
                    String iconUrl = "http://cdn.sketchapp.example/teacher/userimages/" + userBean.getCustInfo().getImage();
                    // Glide is bound to the application context here, so this request is not tied
                    // to this activity's lifecycle.
                    Glide.with(App.getInstance().mContext).load(iconUrl).error(R.mipmap.headicon104).fitCenter().placeholder(R.mipmap.headicon106).dontAnimate().into(mAuthorIcon);
                    mMidUserName.setText(userBean.getCustInfo().getUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(Object o) {

            }
        });
    }

    /**
     * Cleared at the end of mergeDatas and set when the app bar expands again.
     */
    private boolean mIsNo;

    /**
     * 加载评论列表
     */
    private void loadReview() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is attached before the first request so the adapter created later in
        // mergeDatas can be shown at once.
        mRvList.setLayoutManager(manager);
        // Catches only exceptions thrown while starting the request; errors inside the
        // asynchronous callbacks are not covered here.
        try {
            //请求评论数据列表
            reqReviewList();
        } catch (Exception e) {

        }
    }

    /**
     * 请求评论数据列表
     */
    private void reqReviewList() {
        //获取评论数据
        getReviewDatas(mPageNo);
    }

    /**
     * Set from each hot-review response; it decides the layout of the merged list and which review
     * header views are shown.
     */
    private boolean mHotNoDatas;                                  //优秀评论没有数据：true
    /**
     * Total comment count from the all-reviews response, written into both count views.
     */
    private int mTotal;

    /**
     * 获取评论数据
     *
     * @param pageNo 页索引
     */
    private void getReviewDatas(final int pageNo) {
        // Hot reviews are always requested as page 1 with size 5, whatever pageNo is, so every
        // page load also refetches them; during load-more mergeDatas ignores the refetched hot
        // list.
        DsApi.getInstance().getPraviteWorksHotReviewsList(mWorksInfoBean.getId() + "", 1, 5, new CallBack() {
            @Override
            public void succecc(Object o) {
                // Hides the progress bar shown while a comment is posted, since a successful post
                // reloads through this method.
                int visibility = mPb.getVisibility();
                if (visibility == View.VISIBLE) {
                    mPb.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    //优秀评论列表
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray.length() <= 0) {
                            //暂无数据：优秀评论
                            mHotNoDatas = true;
                        } else {
                            //优秀评论有数据
                            mHotNoDatas = false;
                            // The whole response is parsed again as a ReviewInfoBean once the list
                            // is known to be non-empty, and hotReviews is replaced rather than
                            // extended.
                            ReviewInfoBean reviewInfoBean = JsonUtils.fromJson(o.toString(), ReviewInfoBean.class);
                            hotReviews.clear();
                            hotReviews.addAll(reviewInfoBean.getList());
                        }
                    } else {
                        //暂无数据：优秀评论
                        mHotNoDatas = true;
                    }
                    // Nested inside the hot-review callback so that mHotNoDatas and hotReviews are
                    // settled before mergeDatas reads them.
                    DsApi.getInstance().GetListOfPrivateWorks(mWorksInfoBean.getId(), pageNo, new CallBack<ReviewInfoBean>() {
                        @Override
                        public void succecc(ReviewInfoBean reviewInfoBean) {
                            // An empty or missing page with an adapter already present marks the
                            // end of loading and stops here; with no adapter yet it falls through
                            // to mergeDatas, and allReviews keeps its previous contents.
                            if (reviewInfoBean == null || reviewInfoBean.getList() == null || reviewInfoBean.getList().size() <= 0) {
                                if (mLsonAdpter != null) {
                                    mLsonAdpter.showLoadMoreEnd();
                                    isLoadMore = false;
                                    return;
                                }
                            } else {
                                // allReviews holds only the latest page; accumulation across pages
                                // happens in mReviewList.
                                allReviews.clear();
                                allReviews.addAll(reviewInfoBean.getList());
                            }
                            mergeDatas(reviewInfoBean);
                        }

                        @Override
                        public void failure(Object o) {
                        }
                    });
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(Object o) {

            }
        });
    }

    /**
     * Staging lists filled by getReviewDatas and read by mergeDatas; hotReviews holds at most the
     * five hot items requested.
     */
    private List<ReviewInfoBean.ListBean> hotReviews = new ArrayList<>();
    private List<ReviewInfoBean.ListBean> allReviews = new ArrayList<>();

    /**
     * 合并数据
     */
    private void mergeDatas(final ReviewInfoBean reviewInfoBean) {
        // A null response changes nothing, so isLoadMore stays as it was.
        if (reviewInfoBean == null) {
            return;
        }
        //加载更多状态：
        if (isLoadMore) {
            // Load-more appends the new page after the rows already shown; hot reviews are not
            // repeated.
            for (int j = 0; j < allReviews.size(); j++) {
                mReviewList.add(allReviews.get(j));
            }
        } else {
            // A fresh load (first load or after posting) rebuilds the list from scratch.
            mReviewList.clear();
            //优秀评论是否有数据
            if (mHotNoDatas) {
                //一直显示"最新评论"
                for (int j = 0; j < allReviews.size(); j++) {
                    mReviewList.add(allReviews.get(j));
                }
            } else {
                //底部：全部评论(5)：只需一条的索引位置
              /*
                优秀评论数据
              */
                for (int i = 0; i < hotReviews.size(); i++) {
                    mReviewList.add(hotReviews.get(i));
                }
                /*
                最后一个：全部评论(5)
                */
                mReviewList.add(hotReviews.get(0));
                /*
                最新评论数据
                */
                for (int i = 0; i < allReviews.size(); i++) {
                    mReviewList.add(allReviews.get(i));
                }
            }
        }

        /*
        获取评论数据后，获取评论点赞数据
        */
        String commentIds = "";
        // Builds a comma list of every row id with a leading comma, then strips it; ids 7 and 9
        // give ",7,9" and then "7,9", and an empty list stays empty.
        for (int i = 0; mReviewList != null && i < mReviewList.size(); i++) {
            commentIds += "," + mReviewList.get(i).getId();
        }
        if (commentIds.length() > 1) {
            commentIds = commentIds.substring(1);
        }
        //请求
        DsApi.getInstance().getPraviteWorksReviewsIsLike(UserInfo.getUserInfo().getId(), commentIds, GlobalsUtil.APP_TYPE, new CallBack<String>() {
            @Override
            public void succecc(String s) {
                ReviewIsPraisedBean reviewIsPraisedBean = JsonUtils.fromJson(s, ReviewIsPraisedBean.class);
                //评论点赞列表
                mLikesBeanList.clear();
                if (reviewIsPraisedBean != null && reviewIsPraisedBean.getLikes() != null) {
                    mLikesBeanList.addAll(reviewIsPraisedBean.getLikes());
                }
                // A fresh header view carrying "(total)" is inflated on each response and handed
                // to the adapter only when hot reviews exist.
                View view = View.inflate(SubmissionDetailsActivity.this, R.layout.layout_title_item1, null);
                final TextView reviewCount = (TextView) view.findViewById(R.id.reviewCount);
                mTotal = reviewInfoBean.getTotal();
                reviewCount.setText("(" + mTotal + ")");
                // The first response creates and attaches the adapter; later responses only swap
                // its data and visibility state.
                if (mLsonAdpter == null) {
                    //原始页适配器：评论
                    mLsonAdpter = new TutorailsDetailsAdpter(SubmissionDetailsActivity.this, R.layout.layout_item_review_reply, mLikesBeanList.size(), false);
                    mLsonAdpter.setOnReplyClickListener(new TutorailsDetailsAdpter.ReplyInterface() {
                        @Override
                        public void reply(ReviewInfoBean.ListBean item1, ReviewIsPraisedBean.LikesBean item2, int positon, boolean isLook) {
                            // Opens the reply thread for the tapped comment, passing the comment,
                            // its like state, its position and the isLook flag from the adapter.
                            Intent intent = new Intent(SubmissionDetailsActivity.this, ReplyDetailsAcvtivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("reviewInfo", item1);
                            bundle.putSerializable("getTutorailReviewsIsLike", item2);
                            intent.putExtras(bundle);
                            //flag=true,说明是优秀评论，flag=false,说明是最新评论
                            intent.putExtra("flag", false);
                            intent.putExtra("position", positon);
                            intent.putExtra("isLook", isLook);
                            startActivity(intent);
                        }
                    });
                    //加载更多开启
                    mLsonAdpter.setLoadMoreEnable(true);
                    // The same header-visibility rule as the app-bar listener: without hot reviews
                    // only the latest-comments label and count show.
                    if (mHotNoDatas) {
                        mTextReview.setVisibility(View.GONE);
                        mReviewCount1.setVisibility(View.VISIBLE);
                        mTextReview1.setVisibility(View.VISIBLE);
                        mLsonAdpter.setNoHotDatas(true);
                    } else {
                        mTextReview.setVisibility(View.VISIBLE);
                        mTextReview1.setVisibility(View.GONE);
                        mReviewCount1.setVisibility(View.GONE);
                        mLsonAdpter.setNoHotDatas(false);
                        mLsonAdpter.setHotDatasSize(hotReviews.size());
                        mLsonAdpter.setvHeader1(view); //ReviewList二级评论头
                    }
                    //加载更多视图设置
                    mLsonAdpter.setLoadMoreView(new CommonLoadMoreView(SubmissionDetailsActivity.this));
                    mLsonAdpter.setData1(mReviewList);
                    mLsonAdpter.setData2(mLikesBeanList);
                    mLsonAdpter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The page number moves on at once, and the fetch runs after a
                            // one-second delay; the isLoadMore guard drops repeat triggers in
                            // between.
                            if (!isLoadMore) {
                                isLoadMore = true;
                                mPageNo += 1;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getReviewDatas(mPageNo);
                                    }
                                }, 1000);
                            }
                        }
                    });
                    mRvList.setAdapter(mLsonAdpter);
                } else {
                    if (mHotNoDatas) {
                        mTextReview.setVisibility(View.GONE);
                        mReviewCount1.setVisibility(View.VISIBLE);
                        mTextReview1.setVisibility(View.VISIBLE);
                        mLsonAdpter.setNoHotDatas(true);
                    } else {
                        mTextReview.setVisibility(View.VISIBLE);
                        mTextReview1.setVisibility(View.GONE);
                        mReviewCount1.setVisibility(View.GONE);
                        mLsonAdpter.setNoHotDatas(false);
                        mLsonAdpter.setHotDatasSize(hotReviews.size());
                        mLsonAdpter.setvHeader1(view);
                    }
                    mLsonAdpter.setData1(mReviewList);
                    mLsonAdpter.setData2(mLikesBeanList);
                    // The adapter keeps references to the same list objects, but setData1 and
                    // setData2 are called again before the refresh.
                    mLsonAdpter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(Object o) {

            }
        });
        // These lines run right after the like-state request starts, before its callback, so the
        // count and isLoadMore reset happen first and the rows update only when the likes arrive.
        mTotal = reviewInfoBean.getTotal();
        mReviewCount1.setText("(" + mTotal + ")");
        isLoadMore = false;
        mIsNo = false;
    }

    /**
     * 初始化，作品数据
     */
    private void initData() {
        /**
         * 作品喜爱
         */
        DsApi.getInstance().getPraviteWorksIsLike(UserInfo.getUserInfo().getId() + "", mWorksInfoBean.getId(), GlobalsUtil.APP_TYPE + "", new CallBack() {
            @Override
            public void succecc(Object o) {
                WorksIsPraisedBean isPraised = JsonUtils.fromJson(o.toString(), WorksIsPraisedBean.class);
                // Only the first likes entry is used, since the request names a single work.
                WorksIsPraisedBean.LikesBean bean = isPraised.getLikes().get(0);
                String isLiked = bean.getIsLiked();
                // isLiked is compared as the text "true"; any other value, including null, shows
                // the unliked icon.
                if ("true".equals(isLiked)) {
                    mPraise.setImageResource(R.mipmap.icon_praise);
                    mPraise.setTag(true);
                } else {
                    mPraise.setImageResource(R.mipmap.icon_praise1);
                    mPraise.setTag(false);
                }
            }

            @Override
            public void failure(Object o) {

            }
        });
        if (mWorksInfoBean == null) {
            return;
        }
        String fileName = mWorksInfoBean.getFileName();
        // fileName is appended to the base path after a separator.
        String url = "http://cdn.sketchapp.example/teacher/" + fileName;
        System.out.println(url);
        // The image is loaded at a size taken from dimension resources, and the custom target also
        // keeps the bitmap in mBigPic for the full-size view and for sharing.
        Glide.with(this).asBitmap().load(url).error(R.drawable.error_image).fitCenter()
                .placeholder(R.drawable.empty_photo).dontAnimate().override((int) getResources().getDimension(R.dimen.x320), (int) getResources().getDimension(R.dimen.y480)).fitCenter()
                .into(new BitmapImageViewTarget(mLessonPic) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> anim) {
                        mLessonPic.setImageBitmap(resource);
                        mBigPic = resource;
                    }
                });
        mLessonPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the error drawable when the picture has not loaded, so a bitmap is
                // always cached before the full-size screen opens.
                if (mBigPic == null) {
                    mBigPic = BitmapFactory.decodeResource(getResources(), R.drawable.error_image);
                }
                //作品大图路径
                CacheManager cacheManager = CacheManager.get(mContext);
                // The cache key is name followed by id, the same concatenation used for the shared
                // PNG file name.
                cacheManager.put(mWorksInfoBean.getName() + mWorksInfoBean.getId(), mBigPic);
                //跳转到作品大图
                Intent intent = new Intent(SubmissionDetailsActivity.this, BigPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("worksdatabean", mWorksInfoBean);
                intent.putExtra("ISLESSONBEAN", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mFrom.setText(getResources().getString(R.string.source) + ":");
        // Shows the referenced work's name, or the default source text when it is empty.
        mSource.setText(NumberUtils.isNotEmpty(mWorksInfoBean.getReferWorksName()) ? mWorksInfoBean.getReferWorksName() : getString(R.string.source_default));
        mUri.setText(getResources().getString(R.string.source_url) + ":");
        mUrl.setText(mWorksInfoBean.getReferWorksUrl());
        // Empty counters show "0", so the share and like handlers that parse this text get a
        // number.
        mShareCount.setText(TextUtils.isEmpty(mWorksInfoBean.getShareCnt()) ? "0" : mWorksInfoBean.getShareCnt());
        mPraiseCount.setText(TextUtils.isEmpty(mWorksInfoBean.getLikeCnt()) ? "0" : mWorksInfoBean.getLikeCnt());
        mDownloadCoun.setText(TextUtils.isEmpty(mWorksInfoBean.getDownloadCnt()) ? "0" : mWorksInfoBean.getDownloadCnt());
    }

    /**
     * 是否连接网络？
     */
    protected void showDialog(Context mContext, String msg) {
        // The prompt appears only when no network is available; otherwise the call has no effect.
        boolean connect = NetworkUtils.isNetworkAvailable(this);
        if (!connect) {
            showDG(mContext, msg);
        }
    }

    @Subscribe
    public void onLikeInfo(Events.WorkLikeInfo info) {
        if (info.isSuccess) {
            // The new count is taken from the displayed text plus one, not from the bean; "12"
            // becomes "13" and is written back to both.
            mWorksInfoBean.setLikeCnt((Integer.parseInt(mPraiseCount.getText().toString().trim()) + 1) + "");
            mPraiseCount.setText(Integer.parseInt(mWorksInfoBean.getLikeCnt()) + "");
        }
    }

    /**
     * 提示OK
     */
    private void showDG(Context context, String msg) {
        // Either button closes this screen: OK first opens the download list, Cancel just
        // finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startActivity(new Intent(context, DownloadListActivity.class));
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置对话框大小
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.5);   //高度设置为屏幕的0.5
        p.width = (int) (d.getWidth() * 0.2);    //宽度设置为屏幕的0.2
        // The window size actually applied is a fixed 200 by 150 dp.
        alertDialog.getWindow().setLayout(DensityUtils.dpToPx(context, 200), DensityUtils.dpToPx(context, 150));

        alertDialog.show();
    }

    /**
     * 初始化视图组件
     */
    private void initVIew() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMoveBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the bar scrolls the comments back to the top only when the app bar is
                // fully collapsed (mAlpha of 0).
                if (mAlpha == 0) {
                    mRvList.scrollToPosition(0);
                }
            }
        });

        this.addOnSoftKeyBoardVisibleListener(SubmissionDetailsActivity.this,
                new IKeyBoardVisibleListener() {
                    @Override
                    public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                        LogUtil.logVerbose("softkeyboard", visible ? "true" : "false:height:" + windowBottom);
                        // When the soft keyboard closes while the reply window is open, the window
                        // is dismissed as well.
                        if (!visible) {
                            if (mWindow != null && mWindow.isShowing()) {
                                mWindow.dismiss();
                                hideVirmKey();
                            }
                        }
                    }
                });
        //底部虚拟按键占的高度
        int hasVirtualKey = getHasVirtualKey();
        int noHasVirtualKey = getNoHasVirtualKey();
        if (hasVirtualKey - noHasVirtualKey > 0) {
            mRvList.getLayoutParams().height = hasVirtualKey - (int) getResources().getDimension(R.dimen.y60);
        }
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("");
        mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLessonTitle.setText(mWorksInfoBean.getName());
        mAuthorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = UserInfo.getUserInfo().getId();
                // Tapping the avatar opens the user's own center when the author is the logged-in
                // user, otherwise the author's page; in both cases a repeated_ broadcast is sent
                // before the activity is started.
                if (!TextUtils.isEmpty(id) && id.equals(mUserId)) {
                    Intent myIntent = new Intent();
                    myIntent.setAction("repeated_UserCenterActivity");
                    sendBroadcast(myIntent);
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("custId", id);
                    mContext.startActivity(intent);
                } else {
                    Intent myIntent = new Intent();
                    myIntent.setAction("repeated_OtherUserCenterActivity");
                    sendBroadcast(myIntent);
                    Intent intent = new Intent(mContext, OthersCenterActivity.class);
                    intent.putExtra("custId", mUserId);     //作者ID
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds the praise tag last read in the click handler.
     */
    private boolean mMPraiseTag = false;
    private Bitmap mBigPic;
    private ProgressDialog mProgressDialog;
    private RepeatedReceiver mRepeatedReceiver;
    private AdView mAdView;
    private NativeAppInstallAdView mAdViewNative;

    @OnClick({R.id.llinput, R.id.praise, R.id.share, R.id.url, R.id.report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llinput:
                //弹出评论框
                mWindow = new ReplyWindow(mContext, mClickListener);
                // Dims the screen to 0.6 while the window shows; the dismiss listener restores
                // full brightness and hides both keyboards.
                darkenBackground(0.6f);
                mWindow.showAtLocation(mRlall, Gravity.BOTTOM, 0, 0);
                mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        darkenBackground(1f);
                        hideSoftKeyboard();
                        hideVirmKey();
                    }
                });
                break;
            case R.id.praise:
                //获取作品喜爱标志
                Object tag = mPraise.getTag();
                // A null tag means the liked state has not loaded yet, so the tap is ignored; only
                // unliked to liked is handled and there is no unlike.
                if (tag != null) {
                    mMPraiseTag = (boolean) tag;
                    if (!mMPraiseTag) {
                        //点亮右下角的喜爱图标
                        mPraise.setImageResource(R.mipmap.icon_praise);
                        mPraise.setTag(true);
                        clickEffecttion(mPraise);
                        //此作品喜爱接口
                        UserUtil.submitPraise(TextUtils.isEmpty(mWorksInfoBean.getId()) ? 0 : Integer.parseInt(mWorksInfoBean.getId()));
                    }
                }
                break;
            case R.id.share:
                if (mBigPic == null) {
                    mBigPic = BitmapFactory.decodeResource(getResources(), R.mipmap.headicon106);
                }
                //作品大图路径
                String localPath = StorageUtils.getRootPath() + "DrawShow/";
                File file = new File(localPath + mWorksInfoBean.getName() + mWorksInfoBean.getId() + ".png");
                try {
                    if (!file.exists()) {
                        //加水印后保存到本地
                        Bitmap waterMark = BitmapFactory.decodeResource(getResources(), R.mipmap.wm);
                        // mBigPic is replaced by the watermarked copy, so a later tap on the
                        // picture caches the watermarked bitmap.
                        mBigPic = ImageUtil.createWaterMaskRightBottom(this, mBigPic, waterMark, 3, 3);
                        // The save runs asynchronously while the dialog below is opened with the
                        // same path.
                        FileUtils.saveBitmapAsync(mBigPic, localPath, mWorksInfoBean.getName() + mWorksInfoBean.getId() + ".png");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //分享对话框
                CustomShareDialog dialog = new CustomShareDialog(this, "work");
                dialog.setTitle(getString(R.string.share_dialog_title));
                dialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                dialog.setImgPath(localPath + mWorksInfoBean.getName() + mWorksInfoBean.getId() + ".png");
                dialog.setUploadShareImageId(Integer.parseInt(mWorksInfoBean.getId()));
                dialog.show();
                // The share count shown goes up by one whenever the dialog is opened, computed
                // from the displayed text.
                mWorksInfoBean.setShareCnt((Integer.parseInt(mShareCount.getText().toString().trim()) + 1) + "");
                mShareCount.setText(mWorksInfoBean.getShareCnt() + "");
                clickEffecttion(mShare);
                break;
            case R.id.url:
                String originalUrl = mWorksInfoBean.getReferWorksUrl();
                boolean empty = TextUtils.isEmpty(originalUrl);
                // An empty source URL makes the tap do nothing; otherwise a chooser opens a viewer
                // for it.
                if (!empty) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(originalUrl);
                    intent.setData(content_url);
                    startActivity(Intent.createChooser(intent, ""));
                }
                break;
            case R.id.report:
                // Reporting is only offered while the app bar is not fully collapsed.
                if (!mReportFlag) {
                    ReportDialog reportDialog = new ReportDialog().withReportSource(mWorksInfoBean.getId());
                    reportDialog.show(getSupportFragmentManager(), "report");
                }
                break;
            default:
                break;
        }
    }

    private void initAnime() {
        //滑动过程中，顶部组件动画
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // mAlpha is the visible share of the header: with a range of 300, an offset of
                // -150 gives 0.5, an offset of -300 gives 0 (collapsed) and 0 gives 1.
                int scrollRangle = appBarLayout.getTotalScrollRange();
                mAlpha = Math.abs((scrollRangle + 1.0f * verticalOffset) / scrollRangle);
                boolean collapsed = mAlpha == 0;
                boolean backHidden = mBack.getVisibility() == View.GONE;
                // Runs once on reaching the collapsed state, because it also needs the back button
                // to be hidden; the branch then shows it, which stops it from running again.
                if (collapsed & backHidden) {
                    mReportFlag = true;
                    mBack.setVisibility(View.VISIBLE);
                    mReviewCount1.setVisibility(View.VISIBLE);
                    mTextReview1.setTextColor(getResources().getColor(R.color.textTitleColor));
                    mReviewCount1.setTextColor(getResources().getColor(R.color.textTitleColor));
                    mTextReview1.setVisibility(View.VISIBLE);
                    mTextReview.setVisibility(View.GONE);
                    int color_f8f8f8 = Color.parseColor("#f8f8f8");
                    int color_fcffff = Color.parseColor("#fcffff");
                    int color_f7fefe = Color.parseColor("#f7fefe");
                    int color_f1fdfd = Color.parseColor("#f1fdfd");
                    int color_eafcfc = Color.parseColor("#eafcfc");
                    int color_e2fbfb = Color.parseColor("#e2fbfb");
                    int color_dafafa = Color.parseColor("#dafafa");
                    int color_d0f9f9 = Color.parseColor("#d0f9f9");
                    int color_c7f8f7 = Color.parseColor("#c7f8f7");
                    int color_bcf7f6 = Color.parseColor("#bcf7f6");
                    int color_b3f5f5 = Color.parseColor("#b3f5f5");
                    int color_a7f4f3 = Color.parseColor("#a7f4f3");
                    int color_9df3f2 = Color.parseColor("#9df3f2");
                    int color_91f1f0 = Color.parseColor("#91f1f0");
                    int color_87f0ef = Color.parseColor("#87f0ef");
                    int color_7cefed = Color.parseColor("#7cefed");
                    int color_65ecea = Color.parseColor("#65ecea");
                    int color_5beae9 = Color.parseColor("#5beae9");
                    int color_51e9e8 = Color.parseColor("#51e9e8");
                    int color_47e8e6 = Color.parseColor("#47e8e6");
                    int color_3ee7e5 = Color.parseColor("#3ee7e5");
                    int color_35e6e4 = Color.parseColor("#35e6e4");
                    int color_2ee5e3 = Color.parseColor("#2ee5e3");
                    int color_20e3e1 = Color.parseColor("#20e3e1");
                    int color_1be2e0 = Color.parseColor("#1be2e0");
                    int color_18e2e0 = Color.parseColor("#18e2e0");
                    mMoveBar.setBackgroundColor(color_18e2e0);
                } else if (mAlpha != 0 && mBack.getVisibility() == View.VISIBLE) {
                    mReportFlag = false;
                    if (!mHotNoDatas) {
                        mTextReview.setVisibility(View.VISIBLE);
                        mTextReview.setTextColor(getResources().getColor(R.color.tutorial_item_bg_select));
                        mReviewCount1.setTextColor(getResources().getColor(R.color.text_color));
                        mReviewCount1.setVisibility(View.GONE);
                        mTextReview1.setVisibility(View.GONE);
                    } else {
                        mTextReview1.setTextColor(getResources().getColor(R.color.text_color));
                        mReviewCount1.setTextColor(getResources().getColor(R.color.text_color));
                    }
                    mMoveBar.setBackgroundColor(getResources().getColor(R.color.move_bar));
                    mIsNo = true;
                    mBack.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press hides the virtual keys before normal handling.
        hideVirmKey();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回复评论按钮
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //如果输入的字不满5个
            if (TextUtils.isEmpty(mWindow.mReview.getText()) || mWindow.mReview.getText().length() < 5) {
                Toast.makeText(SubmissionDetailsActivity.this, getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
            } else {
                if (mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                hideSoftKeyboard();
                //发表评论
                mPb.setVisibility(View.VISIBLE);
                String custId = UserInfo.getUserInfo().getId();

                DsApi.getInstance().sendReviewsToPraviteWorks(custId, mWorksInfoBean.getId(), mWindow.mReview.getText().toString().trim(), "", GlobalsUtil.APP_TYPE + "", new CallBack() {
                    @Override
                    public void succecc(Object o) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(o.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int isSuccess;
                        try {
                            // A success value of 0 means the comment was stored; the list then
                            // reloads from page 1 so the new comment appears.
                            isSuccess = jsonObj.getInt("success");
                            Toast.makeText(SubmissionDetailsActivity.this, isSuccess == 0 ? R.string.send_success : R.string.send_fail, Toast.LENGTH_SHORT).show();
                            if (isSuccess == 0) {
                                mPageNo = 1;
                                getReviewDatas(mPageNo);
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(Object o) {
                        Toast.makeText(SubmissionDetailsActivity.this, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    /**
     * Header visibility ratio from 0 (collapsed) to 1 (expanded), written by the app-bar listener
     * and read by the move bar click.
     */
    private float mAlpha;
    private ObjectAnimator mObjectAnimator;

    private void clickEffecttion(View btn) {
        //Click anim effection
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.anime_praise);
        btn.setAnimation(mAnimation);
        mAnimation.start();
    }

    @Override
    protected void onResume() {
        // Banner ads follow the activity lifecycle; a native ad view is not paused or resumed
        // here.
        if (mAdView != null) {
            mAdView.resume();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mFlAdplaceholder.removeAllViews();
        }
        // A new banner load is started as this screen is destroyed.
        MoneyAdMob.getMoneyAdMob().loadBanners(this);

        super.onDestroy();
        // EventBus and the receiver are unregistered after super.onDestroy, matching the
        // registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        unRegistReceiver(mRepeatedReceiver);
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Subscribe
    public void onReviewPrased(Events.ReviewPraise info) {
        // Only events with flag false, meaning latest comments, are applied here, and position -1
        // is ignored.
        if (!info.flag) {
            if (info.position != -1) {
                // The comment and its like state are replaced at the same index in both lists so
                // they stay aligned.
                mReviewList.remove(info.position);
                mReviewList.add(info.position, info.reviewBean);
                mLikesBeanList.remove(info.position);
                mLikesBeanList.add(info.position, info.reviewPraisedBean);
                mLsonAdpter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 收到重复打开的广播时关闭当前页面
     */
    class RepeatedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            //Action = "repeated_UserWorksInfoActivity" 的动作
            if ("repeated_UserWorksInfoActivity".equals(action)) {
                finish();
            }
        }
    }
}
