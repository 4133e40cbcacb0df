/*
 * Shows one drawing tutorial's details, lets the user like, share, report or open it in the
 * drawing editor, and lists its comments below a collapsing header. onCreate fills the ad slot and
 * drawer, then initVIew reads the LessonInfo from the intent. initData fills the header from that
 * lesson, and loadReview starts the comment chain getReviewDatas → mergeDatas → adapter.
 * mReviewList and mLikesBeanList are shared by the fetch code, the adapter and onReviewPrased,
 * which replaces entries by index, so the two lists are kept in step by position. Paging state
 * lives in mPageNo and isLoadMore. EventBus events update the like count, the drawer's user header
 * and single review rows, and the registration in onCreate is undone in onDestroy.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.FileUtils;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.LessonIsPraisedBean;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewIsPraisedBean;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.dialog.AboutDialog;
import com.sysalor.drawshow.dialog.CustomShareDialog;
import com.sysalor.drawshow.dialog.FeedbackDialog;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.interfaces.IKeyBoardVisibleListener;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.manager.OkHttpClientManager;
import com.sysalor.drawshow.money.MoneyAdMob;
import com.sysalor.drawshow.presenter.Presenter;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.service.PlaceholderTag;
import com.sysalor.drawshow.tasks.DownloadTask;
import com.sysalor.drawshow.util.DensityUtils;
import com.sysalor.drawshow.util.DeviceUtil;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ImageUtil;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RadomSelectHeadIconUtil;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.UMengUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.view.MyImageView;
import com.sysalor.drawshow.windows.ReplyWindow;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mContext, hideVirmKey, hideSoftKeyboard, darkenBackground, addOnSoftKeyBoardVisibleListener
 * and the virtual-key height helpers from BaseActivity; its views are bound by ButterKnife in
 * onCreate.
 */
public class TutorialDetailsActivity extends BaseActivity {

    @BindView(R.id.lessonTitle)
    TextView mLessonTitle;
    @BindView(R.id.report)
    MyImageView mReport;
    /**
     * Lesson shown on this screen, taken from the "bundle" extra in initVIew; initData does
     * nothing while it is null, and most other handlers read it directly.
     */
    private LessonInfo mLessionInfo;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.lessonPic)
    MyImageView mLessonPic;

    /**
     * Bitmap handed to BigPictureActivity through CacheManager; set by Glide when the thumbnail
     * arrives, or decoded from the local snapshot on tap.
     */
    private Bitmap mBigPic;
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
    @BindView(R.id.url)
    TextView mUrl;
    @BindView(R.id.separator)
    View mSeparator;
    @BindView(R.id.share)
    MyImageView mShare;
    @BindView(R.id.shareCount)
    TextView mShareCount;
    @BindView(R.id.praise)
    MyImageView mPraise;
    @BindView(R.id.praiseCount)
    TextView mPraiseCount;
    @BindView(R.id.downloadCoun)
    TextView mDownloadCoun;
    @BindView(R.id.midcont)
    RelativeLayout mMidcont;
    @BindView(R.id.reviewCount1)
    TextView mReviewCount1;
    @BindView(R.id.enter)
    MyImageView mEnter;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    /**
     * Fraction of the app bar still expanded, computed in initAnime: 1 when fully open, 0 when
     * fully collapsed. The move bar's tap only acts at 0.
     */
    private float mAlpha;
    @BindView(R.id.rvList)
    RecyclerView mRvList;
    private boolean mIsNo;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    private TextView mNickNameTextView;
    private ImageView mHeadImageView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.uri)
    TextView mUri;
    private AdView mAdView;
    private NativeAppInstallAdView mAdViewNative;
    @BindView(R.id.pb)
    ProgressBar mPb;
    private ObjectAnimator mObjectAnimator;

    @BindView(R.id.moveBar)
    LinearLayout mMoveBar;
    @BindView(R.id.llinput)
    LinearLayout mLlinput;
    @BindView(R.id.rlall)
    RelativeLayout mRlall;
    @BindView(R.id.text_review)
    TextView mTextReview;
    @BindView(R.id.back)
    MyImageView mBack;
    @BindView(R.id.text_review1)
    TextView mTextReview1;
    @BindView(R.id.fl_adplaceholder)
    RelativeLayout mFlAdplaceholder;
    @BindView(R.id.review)
    TextView mReview;
    @BindView(R.id.send)
    MyImageView mSend;

    /**
     * Comment page for GetListOfTutorialReviews. Load-more raises it before fetching, and a
     * successful post resets it to 1.
     */
    private int mPageNo = 1;//评论页码
    /**
     * True while a load-more page is in flight, so onLoadMore ignores further triggers and
     * mergeDatas appends instead of rebuilding.
     */
    private boolean isLoadMore = false;
    /**
     * Rows given to the adapter by reference: hot reviews first, unless there are none, then the
     * fetched comment pages in order.
     */
    List<ReviewInfoBean.ListBean> mReviewList = new ArrayList<>();
    private TutorailsDetailsAdpter mLsonAdpter;
    /**
     * Total comment count from the last ReviewInfoBean, shown in brackets in both review-count
     * labels.
     */
    private int mTotal;
    /**
     * Set from the hot-review response: true when its "list" array is empty. It picks the adapter
     * header layout and which label the app bar restores on expansion.
     */
    private boolean mHotNoDatas;
    /**
     * Like states for the rows, replaced from getTutorailReviewsIsLike in mergeDatas;
     * onReviewPrased updates it at the same index as mReviewList.
     */
    List<ReviewIsPraisedBean.LikesBean> mLikesBeanList = new ArrayList<>();
    /**
     * Built while the activity instance is created on the main thread, so runnables posted to it
     * run there; the callback consumes no messages.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {

            return false;
        }
    });
    /**
     * Reply popup, created again on each tap of the input bar; back, a hidden keyboard or a valid
     * send dismisses it.
     */
    private ReplyWindow mWindow;
    /**
     * True while the app bar is fully collapsed; the report icon is ignored during that state.
     */
    private boolean mReportFlag = false;

    /**
     * Download dialog, created lazily by showProgress and set back to null by dimissProgress, so
     * null means no dialog is on screen.
     */
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound fields stay unresolved.
        setContentView(R.layout.activity_lesson_info);
        ButterKnife.bind(this);
        // Subscribes the @Subscribe methods below; onDestroy unregisters, and the two calls must
        // stay paired.
        EventBus.getDefault().register(this);

        //广告

        mAdViewNative = MoneyAdMob.getMoneyAdMob().getAdViewsNative(getString(R.string.tutorialdetail_native_ad_unit_id));
        // The ad slot tries a ready native ad first, then a ready banner. With neither, the slot
        // is hidden and a native load is requested from MoneyAdMob.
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

        //初始化左边侧栏
        setupDrawerContent(mNavView);
        // initVIew must come before initData and loadReview, because it is the step that reads
        // mLessionInfo from the intent.
        initUserProfileL();
        initVIew();
        //设置数据
        initData();
        //初始化动画
        initAnime();
        //评论

        loadReview();
    }


    private void initAnime() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: range 400, offset -100 gives |(400 - 100) / 400| = 0.75; at offset -400
                // the bar is fully collapsed and the result is 0.
                int scrollRangle = appBarLayout.getTotalScrollRange();
                mAlpha = Math.abs((scrollRangle + (1.0f) * verticalOffset) / scrollRangle);
                // mBack's visibility serves as the collapsed/expanded state, so this branch runs
                // once per transition rather than on every offset change.
                if (mAlpha == 0.0f & mBack.getVisibility() == View.GONE) {
                    //开始滑动
                    mReportFlag = true;
                    mBack.setVisibility(View.VISIBLE);
                    mReviewCount1.setVisibility(View.VISIBLE);
                    mTextReview1.setTextColor(getResources().getColor(R.color.textTitleColor));
                    mReviewCount1.setTextColor(getResources().getColor(R.color.textTitleColor));
                    mTextReview1.setVisibility(View.VISIBLE);
                    mTextReview.setVisibility(View.GONE);
                    // Each parse below overwrites the previous value, so only the last table entry
                    // is passed to setBackgroundColor.
                    String[] colors = {"#f8f8f8", "#fcffff", "#f7fefe", "#f1fdfd", "#eafcfc", "#e2fbfb", "#dafafa", "#d0f9f9", "#c7f8f7", "#bcf7f6", "#b3f5f5", "#a7f4f3", "#9df3f2", "#91f1f0", "#87f0ef",
                            "#7cefed", "#65ecea", "#5beae9", "#51e9e8", "#47e8e6", "#3ee7e5", "#35e6e4", "#2ee5e3", "#20e3e1", "#1be2e0", "#18e2e0"};
                    int fristColor = Color.parseColor(colors[0]);
                    fristColor = Color.parseColor(colors[1]);
                    fristColor = Color.parseColor(colors[2]);
                    fristColor = Color.parseColor(colors[3]);
                    fristColor = Color.parseColor(colors[4]);
                    fristColor = Color.parseColor(colors[5]);
                    fristColor = Color.parseColor(colors[6]);
                    fristColor = Color.parseColor(colors[7]);
                    fristColor = Color.parseColor(colors[8]);
                    fristColor = Color.parseColor(colors[9]);
                    fristColor = Color.parseColor(colors[10]);
                    fristColor = Color.parseColor(colors[11]);
                    fristColor = Color.parseColor(colors[12]);
                    fristColor = Color.parseColor(colors[13]);
                    fristColor = Color.parseColor(colors[14]);
                    fristColor = Color.parseColor(colors[15]);
                    fristColor = Color.parseColor(colors[16]);
                    fristColor = Color.parseColor(colors[17]);
                    fristColor = Color.parseColor(colors[18]);
                    fristColor = Color.parseColor(colors[19]);
                    fristColor = Color.parseColor(colors[20]);
                    fristColor = Color.parseColor(colors[21]);
                    fristColor = Color.parseColor(colors[22]);
                    fristColor = Color.parseColor(colors[23]);
                    fristColor = Color.parseColor(colors[24]);
                    fristColor = Color.parseColor(colors[25]);
                    mMoveBar.setBackgroundColor(fristColor);
                } else if (mAlpha != 0.0f && mBack.getVisibility() == View.VISIBLE) {
                    //结束滑动
                    mReportFlag = false;
                    // With hot reviews, the inline label mTextReview comes back and the alternate
                    // labels are hidden. Without them, the alternate labels stay visible and are
                    // only recoloured.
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
    public void onBackPressed() {
        hideVirmKey();
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the header from mLessionInfo, asks the server whether the user already liked it, and
     * checks whether the tutorial is on disk. It does nothing when the lesson is null.
     */
    private void initData() {

        if (mLessionInfo != null) {
            //收藏
            DsApi.getInstance().getTutorailsIsLike(UserInfo.getUserInfo().getId(), mLessionInfo.getId() + "", "" + GlobalsUtil.APP_TYPE, new CallBack() {
                @Override
                public void succecc(Object o) {
                    LessonIsPraisedBean lessonIsPraisedBean = JsonUtils.fromJson(o.toString(), LessonIsPraisedBean.class);
                    if (lessonIsPraisedBean != null && "1".equals(lessonIsPraisedBean.getIsLiked())) {
                        mPraise.setImageResource(R.mipmap.icon_praise);
                        mPraise.setTag(true);
                    } else {
                        mPraise.setImageResource(R.mipmap.icon_praise1);
                        mPraise.setTag(false);
                    }
                }

                @Override
                public void failure(Object obj) {

                }
            });
            //标题
            mLessonTitle.setText(mLessionInfo.text);
            //大图
            Glide.with(this).asBitmap().load(mLessionInfo.getThumbnailPath()).error(R.drawable.error_image).fitCenter()
                    .placeholder(R.drawable.empty_photo).dontAnimate()
                    .override((int) getResources().getDimension(R.dimen.x320), (int) getResources().getDimension(R.dimen.y480))
                    .fitCenter().into(new BitmapImageViewTarget(mLessonPic) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    mLessonPic.setImageBitmap(resource);
                    mBigPic = resource;

                }
            });
            mLessonPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A downloaded tutorial's snapshot.fpng replaces the thumbnail bitmap. If
                    // neither exists, the error drawable is decoded so the viewer always gets a
                    // bitmap.
                    if (fileIsExist()) {
                        String paintingPath = mLessionInfo.path;
                        String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
                        mBigPic = BitmapFactory.decodeFile(localPath + "snapshot.fpng");
                    }
                    if (mBigPic == null) {
                        mBigPic = BitmapFactory.decodeResource(TutorialDetailsActivity.this.getResources(), R.drawable.error_image);
                    }
                    //图片放到缓存中
                    CacheManager manager = CacheManager.get(mContext);
                    // Cached under the lesson text joined with its id; BigPictureActivity gets the
                    // lesson bean and the ISLESSONBEAN flag.
                    manager.put(mLessionInfo.text + mLessionInfo.getId(), mBigPic);
                    Intent intent = new Intent(TutorialDetailsActivity.this, BigPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("lessonbean", mLessionInfo);
                    intent.putExtra("ISLESSONBEAN", true);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            // Loading an empty string makes Glide fall back to the error drawable, so a randomly
            // chosen head icon is shown as the author picture.
            Glide.with(App.getInstance().mContext)
                    .load("")
                    .error(RadomSelectHeadIconUtil.selectIcon(this))
                    .fitCenter()
                    .placeholder(RadomSelectHeadIconUtil.selectIcon(this)).dontAnimate()
                    .into(mAuthorIcon);

            mMidUserName.setText("Author");

            mFrom.setText(getResources().getString(R.string.source) + ":");
            //原作作者
            mSource.setText(NumberUtils.isNotEmpty(mLessionInfo.getOriginalAuthor()) ? mLessionInfo.getOriginalAuthor()
                    : getString(R.string.source_default));
            //原作URL;
            mUri.setText(getResources().getString(R.string.source_url) + ":");
            mUrl.setText(mLessionInfo.getOriginalUrl());
            mShareCount.setText(mLessionInfo.getSharedCount() + "");
            mPraiseCount.setText(mLessionInfo.getFavorCnt() + "");
            mDownloadCoun.setText(mLessionInfo.getDownloadCnt() + "");

            // A local folder for the lesson path marks it as downloaded and picks the enter icon.
            // Otherwise the download icon is shown, and showDialog offers the download list only
            // when there is no network.
            String localPath = StorageUtils.getTutorialDataDir() + mLessionInfo.path + "/";
            if (StorageUtils.fileExists(localPath)) {
                mEnter.setImageDrawable(getResources().getDrawable(R.mipmap.icon_enter));
            } else {
                showDialog(this, getResources().getString(R.string.tipcontent));
                mEnter.setImageDrawable(getResources().getDrawable(R.mipmap.icon_enter_download));
            }

        }
    }

    /**
     * 内容区域
     *
     * @param navigationView
     */
    private void setupDrawerContent(NavigationView navigationView) {
        // Every item closes the drawer and returns true, so the selection is always treated as
        // handled, including ids with no case.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_user_center:{
                                Presenter.getInstance().startLogin(TutorialDetailsActivity.this, "userCenter");
                            }
                            break;
                            case R.id.home_navigation_menu_item: {
                                Intent intent = new Intent(TutorialDetailsActivity.this, MainActivity.class);
                                intent.putExtra("title", getString(R.string.app_name));
                                startActivity(intent);
                            }
                            break;
                            case R.id.gallery_navigation_menu_item:
                                //画廊页面
                                onDrawerGallery();
                                break;
                            case R.id.download_navigation_menu_item: {
                                onDrawerDownload();
                            }
                            break;
                            case R.id.menu_login:{
                                Presenter.getInstance().startLoginActivity(TutorialDetailsActivity.this);
                            }
                            break;
                            case R.id.menu_help: {
                                // Help opens the bundled cat lesson in DrawActivity as a student
                                // session, and only when that lesson's folder exists; otherwise
                                // nothing happens.
                                File file = new File(StorageUtils.getTeacherDir() + "lessons/Cats/Catbanben/");
                                if (file.exists()) {
                                    UMengUtil.addSelfEvent(TutorialDetailsActivity.this, "event_help");
                                    AppState.getInstance().selectType = ActionSelectType.STUDENT;
                                    Intent intent = new Intent(TutorialDetailsActivity.this, DrawActivity.class);
                                    intent.putExtra("fromHelp", true);
                                    intent.putExtra("paintingPath", StorageUtils.getTeacherDir() + "lessons/Cats/Catbanben/");
                                    startActivity(intent);
                                }
                            }
                            break;
                            case R.id.menu_send: {
                                new FeedbackDialog().show(getSupportFragmentManager(), "feedback");
                            }
                            break;
                            case R.id.menu_about: {
                                UMengUtil.addSelfEvent(TutorialDetailsActivity.this, "event_about");
                                new AboutDialog().show(getSupportFragmentManager(), "about");
                            }
                            break;
                            default:
                                break;
                        }

                        // Close the navigation drawer when an item is selected.
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    /**
     * Fills the drawer header, taken as header view 0, with the user's nickname and icon. Tapping
     * either one starts the user-center login flow.
     */
    public void initUserProfileL() {
        updateDrawerMenu();

        View drawerHeaderView = mNavView.getHeaderView(0);
        mNickNameTextView = (TextView) drawerHeaderView.findViewById(R.id.textview_drawer_title);
        mHeadImageView = (ImageView) drawerHeaderView.findViewById(R.id.imageview_drawer_icon);

        mNickNameTextView.setText(UserInfo.getUserInfo().getNickName());
        String iconName = "http://source.app.example/" + UserInfo.getUserInfo().getIconUrl();
        // The placeholder and error drawable are the same default head icon, so a failed or
        // missing download still shows a picture.
        Glide.with(App.getInstance().mContext)
                .load(TextUtils.isEmpty(iconName) ? "" : iconName)
                .error(R.mipmap.headicon106)
                .fitCenter()
                .placeholder(R.mipmap.headicon106)
                .dontAnimate()
                .into(mHeadImageView);

        mNickNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Presenter.getInstance().startLogin(TutorialDetailsActivity.this, "userCenter");
            }
        });

        mHeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Presenter.getInstance().startLogin(TutorialDetailsActivity.this, "userCenter");
            }
        });
    }

    /**
     * Hides the login item once the user is logged in and checks whichever item has id 0, if any.
     */
    private void updateDrawerMenu() {
        Menu menu = mNavView.getMenu();
        MenuItem curMenuItem = null;
        boolean isValidLogin = UserInfo.getUserInfo().isLogined();
        if (null != menu && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == R.id.menu_login) {
                    menu.getItem(i).setVisible(!isValidLogin);
                }
                if (menu.getItem(i).getItemId()==0) {
                    curMenuItem = menu.getItem(i);
                }
            }
        }
        if (null != curMenuItem) {
            curMenuItem.setChecked(true);
        }
    }
    /**
     * Wires the back controls, the keyboard listener and the toolbar, sizes the list, and reads
     * the lesson from the intent's "bundle" extra.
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
            public void onClick(View v) {
                // Tapping the move bar scrolls the comments to the top, but only when the app bar
                // is fully collapsed.
                if (mAlpha == 0.0f) {
                    mRvList.scrollToPosition(0);
                }

            }
        });
        addOnSoftKeyBoardVisibleListener(this, new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                LogUtil.logVerbose("softkeyboard", visible ? "true" : "false" + ":height:" + windowBottom);
                // When the keyboard closes while the reply popup is open, the popup closes too, so
                // it never stays floating without its keyboard.
                if (!visible && mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                    hideVirmKey();
                }
            }
        });
        // When getHasVirtualKey exceeds getNoHasVirtualKey, the list height is fixed to
        // getHasVirtualKey less the y80 dimension.
        if (getHasVirtualKey() - getNoHasVirtualKey() > 0) {
            mRvList.getLayoutParams().height = getHasVirtualKey() - (int) getResources().getDimension(R.dimen.y80);
        }
        setSupportActionBar(mToolBar);
        // The title is blanked because the lesson title is shown in its own TextView instead.
        getSupportActionBar().setTitle("");
        mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Left unset when the extra is missing, which leaves initData with nothing to show.
            mLessionInfo = (LessonInfo) bundle.getSerializable("lessonInfo");
        }
    }

    @OnClick({R.id.llinput, R.id.praise, R.id.enter, R.id.share, R.id.url, R.id.report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // mClickListener is the send action. The background is dimmed to 0.6 while the popup
            // shows, and the dismiss listener restores it to 1.0 and hides both keyboards.
            case R.id.llinput://评论输入框
                mWindow = new ReplyWindow(mContext, mClickListener);
                darkenBackground(0.6f);
                mWindow.showAtLocation(mDrawerLayout, Gravity.BOTTOM, 0, 0);
                mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        darkenBackground(1.0f);
                        hideSoftKeyboard();
                        hideVirmKey();
                    }
                });
                break;
            case R.id.praise:// 点赞数
                // The tag stays null until the like-status request in initData answers, so taps before
                // that do nothing. Only the unliked-to-liked direction is handled here. The icon
                // changes at once, while the count changes only when the LikeInfo event reports
                // success.
                Object tag = mPraise.getTag();
                if (tag != null) {
                    mMPraiseTag = (boolean) tag;
                    if (!mMPraiseTag) {
                        mPraise.setImageResource(R.mipmap.icon_praise);
                        mPraise.setTag(true);
                        clickEffecttion(mPraise);
                        // 点赞动态结果集
                        UserUtil.tutorialPraise(mLessionInfo.getId());
                    }
                }
                break;
            case R.id.enter: // 进入绘画编辑
                // Any exception while entering the editor or starting the download sends the user
                // to the download list with a toast and closes this screen.
                try {
                    enterEdit();
                } catch (Exception e) {
                    Toast.makeText(this, "教程受损,删除后重新下载", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, DownloadListActivity.class));
                    finish();
                }
                // Reports a use of the tutorial on a worker thread whether or not enterEdit threw.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DsApi.countUsesTutorails(mLessionInfo.getId());
                    }
                }).start();
                break;
            case R.id.share: // 分享教程
                // Sharing needs the downloaded folder. A watermarked snapshot.png is built from
                // snapshot.fpng the first time and saved asynchronously, and later shares reuse
                // it.
                if (fileIsExist()) {
                    String paintingPath = mLessionInfo.path;
                    String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
                    // 有才能分享
                    File pngFile = new File(localPath + "snapshot.png");
                    if (!pngFile.exists()) {
                        Bitmap waterMask = BitmapFactory.decodeResource(getResources(), R.mipmap.wm);
                        Bitmap bitmap = BitmapFactory.decodeFile(localPath + "snapshot.fpng");

                        // The watermark goes in the bottom-right corner of the snapshot, with 3
                        // and 3 passed as the offsets.
                        Bitmap mark = ImageUtil.createWaterMaskRightBottom(this,
                                bitmap,
                                waterMask,
                                3, 3);
                        FileUtils.saveBitmapAsync(mark, localPath, "snapshot.png");
                    }


                    CustomShareDialog dialog = new CustomShareDialog(this, "png");
                    dialog.setTitle(getString(R.string.share_dialog_title));
                    dialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                    dialog.setImgPath(localPath + "snapshot.png");
                    dialog.setTutorialId(mLessionInfo.getId());
                    dialog.show();
                    // Only the in-memory count and its label go up, once for each time the share
                    // dialog is opened.
                    mLessionInfo.setSharedCount(mLessionInfo.getSharedCount() + 1);
                    mShareCount.setText(mLessionInfo.getSharedCount() + "");
                    clickEffecttion(mShare);
                } else {
                    Toast.makeText(this, "Please download the tutorial first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.url://原作
                // An empty original URL makes the tap do nothing; otherwise a VIEW intent for it
                // is offered through a chooser.
                String originalUrl = mLessionInfo.getOriginalUrl();
                boolean empty = TextUtils.isEmpty(originalUrl);
                if (!empty) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(originalUrl);
                    intent.setData(content_url);
                    startActivity(Intent.createChooser(intent, ""));
                }
                break;
            case R.id.report://举报
                // Reporting is blocked while the app bar is collapsed.
                if (!mReportFlag) {
                    new ReportDialog().withReportSubject(mLessionInfo.getId() + "").show(getSupportFragmentManager(), "report");
                }
                break;
        }
    }

    /**
     * Last Boolean read from mPraise's tag in the praise click.
     */
    private boolean mMPraiseTag;
    /**
     * 监听回复评论
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The raw text must be at least 5 characters. For example, "nice" (4) only shows the
            // comment_hint toast, while "  ab  " (6) passes even though only "ab" is sent after
            // trim.
            if (!TextUtils.isEmpty(mWindow.mReview.getText()) && mWindow.mReview.getText().length() >= 5) {
                if (mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                hideSoftKeyboard();
                // The progress bar stays up until getReviewDatas' hot-review callback hides it.
                mPb.setVisibility(View.VISIBLE);
                OkHttpClientManager.getAsyn(GlobalsUtil.getSendReviewOfTutorailUrl(
                        UserInfo.getUserInfo().getId(), mLessionInfo.getId() + "", mWindow.mReview.getText().toString().trim()),
                        new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                                Toast.makeText(TutorialDetailsActivity.this, R.string.feedback_fail, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onResponse(String response) {
                                // A reply that is not JSON is dropped after printing the stack
                                // trace, with no toast.
                                JSONObject jsonObj = null;
                                try {
                                    jsonObj = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                try {
                                    // A "success" value of 0 means the comment was accepted; any
                                    // other value shows send_fail.
                                    int isSuccess = jsonObj.getInt("success");
                                    Toast.makeText(TutorialDetailsActivity.this, isSuccess == 0 ? R.string.send_success : R.string.send_fail, Toast.LENGTH_SHORT).show();
                                    if (isSuccess == 0) {//发表成功 刷新列表
                                        // Resetting to page 1 makes the reload rebuild the list
                                        // with the new comment, unless a load-more is in flight,
                                        // in which case mergeDatas appends.
                                        mPageNo = 1;
                                        getReviewDatas(mPageNo);
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                Toast.makeText(TutorialDetailsActivity.this, TutorialDetailsActivity.this.getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
            }
        }
    };

    private void clickEffecttion(View btn) {
        // Plays the praise animation on whichever view is passed in; used for both the like and
        // the share icons.
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.anime_praise);
        btn.setAnimation(mAnimation);
        mAnimation.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Repeats initData's download check, so coming back from the download list refreshes the
        // enter icon.
        String localPath = StorageUtils.getTutorialDataDir() + mLessionInfo.path + "/";
        if (StorageUtils.fileExists(localPath)) {
            mEnter.setImageDrawable(getResources().getDrawable(R.mipmap.icon_enter));
        } else {
            showDialog(this, getResources().getString(R.string.tipcontent));
            mEnter.setImageDrawable(getResources().getDrawable(R.mipmap.icon_enter_download));
        }
    }

    @Override
    protected void onPause() {
        // Pausing the banner before super matches the resume order in onResume.
        if (mAdView != null) {
            mAdView.pause();

        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Only a banner is destroyed here; its slot is cleared with it.
        if (mAdView != null) {
            mAdView.destroy();
            mFlAdplaceholder.removeAllViews();
        }

        // Asks MoneyAdMob to load banners as this screen goes away.
        MoneyAdMob.getMoneyAdMob().loadBanners(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * True when the folder named by the lesson path exists under the tutorial data directory; the
     * same path rule is used by share, the picture tap and enterEdit.
     */
    private boolean fileIsExist() {
        String paintingPath = mLessionInfo.path;
        String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
        return StorageUtils.fileExists(localPath);
    }

    /**
     * 进入画图编辑器
     */
    private void enterEdit() {
        String paintingPath = mLessionInfo.path;
        String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
        if (fileIsExist()) {
            Presenter.getInstance().enterPaintingWithPath(this, localPath, mLessionInfo.getId());
        } else {
            showProgress();
            DownloadTask downloadTask = new DownloadTask(this, new DownloadTask.Callback() {
                @Override
                public void onPre() {
                    showProgress();
                }

                @Override
                public void onProgUpdate(int progress) {
                    updateProgress(progress);
                }

                @Override
                public void onPost(boolean isSuccess, String path) {
                    // On success, the finished-download event is posted and the database is
                    // updated on a worker thread.
                    if (isSuccess) {
                        // 已下载+1
                        EventBus.getDefault().post(new Events.LessonDownloadFinish(mLessionInfo));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                App.getInstance().getDbUtil().updateDownloaded(mLessionInfo);
                            }
                        }).start();
                        // The editor opens only if the dialog was still showing. Since the dialog
                        // can be cancelled, cancelling it stops the automatic jump into the editor
                        // once the download ends.
                        if (dimissProgress()) {
                            Presenter.getInstance().enterPaintingWithPath(TutorialDetailsActivity.this, path, mLessionInfo.getId());
                        }
                    } else {
                        dimissProgress();
                        Toast.makeText(TutorialDetailsActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The task gets the server URL for the lesson path and the path itself. The download
            // count is reported at once, when the download starts.
            downloadTask.execute(GlobalsUtil.getDownloadServerUrl(paintingPath, false), paintingPath);
            DsApi.getInstance().countTutorailDownloaded(paintingPath);
        }
    }

    //关闭进度框
    public boolean dimissProgress() {
        // Returns true only when a visible dialog was closed here, which tells enterEdit's
        // callback that the user did not cancel.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            return true;
        }
        return false;
    }

    //根据下载进度显示数据
    public void updateProgress(int progress) {
        // The first update switches the dialog from indeterminate to a 0–100 bar; updates after
        // dismissal are ignored.
        if (null != mProgressDialog) {
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress);
        }
    }

    //显示进度条
    public void showProgress() {
        // An existing dialog is reused, so onPre showing it again after enterEdit's call does not stack a
        // second dialog.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.downloading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    /**
     * 评论列表
     */

    private void loadReview() {
        // Any exception while the first comment request is issued, such as a null lesson, is
        // caught and shown as a short toast.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(linearLayoutManager);
        try {
            reqReviewList();
        } catch (Exception e) {
            Toast.makeText(this, "暂无评论", Toast.LENGTH_SHORT).show();
        }
    }

    private void reqReviewList() {
        getReviewDatas(mPageNo);
    }

    /**
     * 画廊
     */
    protected void onDrawerGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivity(intent);
    }

    protected void onDrawerDownload() {
        // A broadcast with this custom action is sent before the download list opens.
        Intent i = new Intent();
        i.setAction("repeated_DownloadListActivity");
        this.sendBroadcast(i);
        Intent activityIntent = new Intent(this, DownloadListActivity.class);
        startActivity(activityIntent);
    }

    protected void showDialog(Context context, String msg) {
        // The prompt to visit the download list only appears while there is no network connection.
        boolean isNetwork = NetworkUtils.isNetworkAvailable(this);
        if (!isNetwork) {
            showDG(context, msg);
        }
    }

    /**
     * Either button leaves this screen: OK opens the download list first, and Cancel simply
     * finishes. The window is sized to 200 × 150 dp by setLayout.
     */
    private void showDG(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TutorialDetailsActivity.this.startActivity(new Intent(context, DownloadListActivity.class));
                TutorialDetailsActivity.this.finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TutorialDetailsActivity.this.finish();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();//为获取屏幕宽、高
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();//获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.2);
        alertDialog.getWindow().setLayout(DensityUtils.dpToPx(context, 200), DensityUtils.dpToPx(context, 150));
        alertDialog.show();
    }

    @Subscribe
    public void onLikeInfo(Events.LikeInfo info) {
        // Only successful likes raise the count; a failed event leaves the count and label as they
        // were.
        if (info.isSuccess) {
            mLessionInfo.setFavorCnt(mLessionInfo.getFavorCnt() + 1);
            mPraiseCount.setText("" + mLessionInfo.getFavorCnt());
        }
    }

    @Subscribe
    public void OnUserInfoModify(PlaceholderTag event) {
        // EventBus may deliver on the posting thread, so off the main thread the view update is
        // posted through mHandler, which is bound to the main looper.
        if (getMainLooper() != Looper.myLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateUserInfo();
                }
            });
        } else {
            updateUserInfo();
        }
    }

    /**
     * Refreshes the drawer menu and header. A logged-in user gets their nickname and server icon;
     * otherwise the device model name and the default head icon are shown.
     */
    private void updateUserInfo() {
        updateDrawerMenu();
        if (UserInfo.getUserInfo().isLogined()) {
            mNickNameTextView.setText(UserInfo.getUserInfo().getNickName());
            String iconName = "http://api.app.example/teacher/userimages/" + UserInfo.getUserInfo().getIconUrl();
            Glide.with(App.getInstance().mContext)
                    .load(TextUtils.isEmpty(iconName) ? "" : iconName)
                    .error(R.mipmap.headicon106)
                    .fitCenter()
                    .placeholder(R.mipmap.headicon106)
                    .dontAnimate()
                    .into(mHeadImageView);
        } else {
            mNickNameTextView.setText(DeviceUtil.getDeviceModel());
            Glide.with(App.getInstance().mContext)
                    .load("")
                    .error(R.mipmap.headicon106)
                    .fitCenter()
                    .placeholder(R.mipmap.headicon106).dontAnimate()
                    .into(mHeadImageView);
        }
    }

    /**
     * 获取热评
     */
    private List<ReviewInfoBean.ListBean> hotReviews = new ArrayList<>();
    /**
     * Latest fetched comment page, replaced only when that page is non-empty.
     */
    private List<ReviewInfoBean.ListBean> allReviews = new ArrayList<>();

    /**
     * Fetches hot reviews, then in that callback the requested comment page, then calls
     * mergeDatas. Two requests go out in sequence, with a third started inside mergeDatas.
     */
    public void getReviewDatas(final int pageNo) {
        // Hot reviews are always requested as page 1 with size 5, whatever pageNo is.
        DsApi.getInstance().getTutorailsHotReviewsList(mLessionInfo.getId() + "", 1, 5, new CallBack<Object>() {
            @Override
            public void succecc(Object o) {
                int visibility = mPb.getVisibility();
                if (visibility == View.VISIBLE) {
                    mPb.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // A response without a "list" key leaves mHotNoDatas and hotReviews as they
                    // were.
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray.length() <= 0) {
                            mHotNoDatas = true;
                        } else {
                            mHotNoDatas = false;
                            ReviewInfoBean reviewInfoBean = JsonUtils.fromJson(o.toString(), ReviewInfoBean.class);
                            hotReviews.clear();
                            hotReviews.addAll(reviewInfoBean.getList());
                        }
                    }
                    DsApi.getInstance().GetListOfTutorialReviews(mLessionInfo.getId(), pageNo, new CallBack<ReviewInfoBean>() {
                        @Override
                        public void succecc(ReviewInfoBean reviewInfoBean) {
                            // A non-empty page replaces allReviews; for an empty page, allReviews
                            // keeps its previous contents.
                            if (reviewInfoBean != null && reviewInfoBean.getList() != null && reviewInfoBean.getList().size() > 0) {
                                allReviews.clear();
                                allReviews.addAll(reviewInfoBean.getList());
                            } else {
                                // Once the adapter exists, an empty page marks the end of loading
                                // and clears isLoadMore without merging. Before the adapter
                                // exists, an empty page still reaches mergeDatas so the list gets
                                // built.
                                if (mLsonAdpter != null) {
                                    mLsonAdpter.showLoadMoreEnd();
                                    isLoadMore = false;
                                    return;
                                }

                            }
                            mergeDatas(reviewInfoBean);
                        }

                        @Override
                        public void failure(Object obj) {

                        }
                    });

                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(Object obj) {

            }
        });
    }

    /**
     * 用总热评和评论总和刷新列表数据
     */
    private void mergeDatas(ReviewInfoBean reviewInfoBean) {
        // A load-more call appends the new page to what is already shown. Any other call rebuilds
        // mReviewList from scratch, with the hot reviews first and then the fetched page, unless
        // there are no hot reviews. The adapter is told how many hot entries lead the list,
        // so the order of these loops must match that count.
        if (isLoadMore) {
            for (int j = 0; j < allReviews.size(); j++) {
                mReviewList.add(allReviews.get(j));
            }
        } else {
            mReviewList.clear();
            if (mHotNoDatas) {
                for (int j = 0; j < allReviews.size(); j++) {
                    mReviewList.add(allReviews.get(j));
                }
            } else {
                for (int i = 0; i < hotReviews.size(); i++) {
                    mReviewList.add(hotReviews.get(i));
                }
                for (int j = 0; j < allReviews.size(); j++) {
                    mReviewList.add(allReviews.get(j));
                }
            }
        }
        //同步点赞状态
        String commentIds = "";
        for (int i = 0; mReviewList != null && i < mReviewList.size(); i++) {
            commentIds = commentIds + "," + mReviewList.get(i).getId();
        }
        if (commentIds.length() > 1) {
            commentIds = commentIds.substring(1);
        }
        // Like states arrive asynchronously, so the adapter is created or refreshed in this
        // callback rather than right after the merge.
        DsApi.getInstance().getTutorailReviewsIsLike(UserInfo.getUserInfo().getId(), commentIds, GlobalsUtil.APP_TYPE, new CallBack<String>() {
            @Override
            public void succecc(String json) {
                //同步点赞状态
                ReviewIsPraisedBean reviewIsPraisedBean = JsonUtils.fromJson(json, ReviewIsPraisedBean.class);
                mLikesBeanList.clear();
                if (reviewIsPraisedBean != null && reviewIsPraisedBean.getLikes() != null) {
                    mLikesBeanList.addAll(reviewIsPraisedBean.getLikes());
                }
                //设置标题
                View view = View.inflate(TutorialDetailsActivity.this, R.layout.layout_title_item1, null);
                TextView reviewCount = (TextView) view.findViewById(R.id.reviewCount);
                mTotal = reviewInfoBean.getTotal();
                reviewCount.setText("(" + mTotal + ")");
                if (mLsonAdpter == null) {
                    // The adapter is created once, on the first response, and is given the
                    // like-list size at that moment. Later responses reuse it in the else branch.
                    mLsonAdpter = new TutorailsDetailsAdpter(TutorialDetailsActivity.this, R.layout.layout_item_review_reply, mLikesBeanList.size(), true);
                    mLsonAdpter.setOnReplyClickListener(new TutorailsDetailsAdpter.ReplyInterface() {
                        @Override
                        public void reply(ReviewInfoBean.ListBean item1, ReviewIsPraisedBean.LikesBean item2, int position, boolean isLook) {
                            Intent intent = new Intent(TutorialDetailsActivity.this, ReplyDetailsAcvtivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("reviewInfo", item1);
                            bundle.putSerializable("getTutorailReviewsIsLike", item2);
                            intent.putExtras(bundle);
                            intent.putExtra("flag", true);
                            intent.putExtra("position", position);
                            intent.putExtra("isLook", isLook);
                            startActivity(intent);
                        }
                    });
                    mLsonAdpter.setLoadMoreEnable(true);
                    if (!mHotNoDatas) {
                        mTextReview.setVisibility(View.VISIBLE);
                        mTextReview1.setVisibility(View.GONE);
                        mReviewCount1.setVisibility(View.GONE);
                        mLsonAdpter.setNoHotDatas(false);
                        mLsonAdpter.setHotDatasSize(hotReviews.size());
                        mLsonAdpter.setvHeader1(view);
                    } else {
                        mLsonAdpter.setNoHotDatas(true);
                        mTextReview.setVisibility(View.GONE);
                        mTextReview1.setVisibility(View.VISIBLE);
                        mReviewCount1.setVisibility(View.VISIBLE);
                    }
                    mLsonAdpter.setLoadMoreView(new CommonLoadMoreView(TutorialDetailsActivity.this));
                    mLsonAdpter.setData1(mReviewList);
                    mLsonAdpter.setData2(mLikesBeanList);
                    mLsonAdpter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // isLoadMore is the guard against overlapping page requests. It is set
                            // here and cleared only in getReviewDatas, when a page comes back empty, or in
                            // mergeDatas, after a page is merged. The page number moves forward before
                            // the request is sent, and the fetch runs after a 1000 ms delay on a
                            // Handler bound to the main thread.
                            if (!isLoadMore) {
                                isLoadMore = true;
                                mPageNo = mPageNo + 1;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getReviewDatas(mPageNo);
                                    }
                                }, 1000);
                            }
                        }
                    });
                    // The adapter is attached only after its header, data lists and load-more
                    // listener are set.
                    mRvList.setAdapter(mLsonAdpter);
                } else {
                    // Later responses repeat the header choice, since hot reviews can appear or
                    // disappear, then hand the same list objects back and redraw.
                    if (!mHotNoDatas) {
                        mTextReview.setVisibility(View.VISIBLE);
                        mTextReview1.setVisibility(View.GONE);
                        mReviewCount1.setVisibility(View.GONE);
                        mLsonAdpter.setNoHotDatas(false);
                        mLsonAdpter.setHotDatasSize(hotReviews.size());
                        mLsonAdpter.setvHeader1(view);
                    } else {
                        mLsonAdpter.setNoHotDatas(true);
                        mTextReview.setVisibility(View.GONE);
                        mTextReview1.setVisibility(View.VISIBLE);
                        mReviewCount1.setVisibility(View.VISIBLE);
                    }
                    mLsonAdpter.setData1(mReviewList);
                    mLsonAdpter.setData2(mLikesBeanList);
                    mLsonAdpter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(Object obj) {

            }
        });
        // These lines run as soon as the like-state request is sent, not when it answers, so
        // isLoadMore is cleared before the new rows are drawn.
        mTotal = reviewInfoBean.getTotal();
        mReviewCount1.setText("(" + mTotal + ")");
        isLoadMore = false;
        mIsNo = false;
    }

    @Subscribe
    public void onReviewPrased(Events.ReviewPraise info) {
        // Replaces the row and its like state at the same index in both lists. The position must
        // be valid for both lists and the adapter must already exist; a position of -1 or a false
        // flag is ignored.
        if (info.flag && info.position != -1) {
            mReviewList.remove(info.position);
            mReviewList.add(info.position, info.reviewBean);
            mLikesBeanList.remove(info.position);
            mLikesBeanList.add(info.position, info.reviewPraisedBean);
            mLsonAdpter.notifyDataSetChanged();
        }

    }

}
