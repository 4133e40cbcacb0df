/*
 * Shows the details of one tutorial lesson passed in through the intent, and lets the user
 * download or open it, share or praise it, and read and post reviews. onCreate binds the views,
 * reads the lesson in initVIew, fills the header in initData, wires the collapsing app bar in
 * initAnime and then starts the review load, so initVIew must run before anything that reads
 * mLessionInfo. Reviews flow from getReviewDatas, which asks for hot reviews and then one page of
 * all reviews, into mergeDatas. mergeDatas builds mReviewList, asks which entries the user has
 * praised and hands both lists to a TutorailInfoAdpter. mPageNo, isLoadMore, mHotNoDatas and the
 * two source lists are shared across these asynchronous callbacks, and praise and profile changes
 * arrive as EventBus events while the activity is resumed.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.FileUtils;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sysalor.drawshow.adapters.TutorailInfoAdpter;
import com.sysalor.drawshow.api.CallBack;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.base.AppState;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.ActionSelectType;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.LoginType;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.bean.ReviewInfoBean;
import com.sysalor.drawshow.bean.ReviewIsPraisedBean;
import com.sysalor.drawshow.dialog.AboutDialog;
import com.sysalor.drawshow.dialog.CustomShareDialog;
import com.sysalor.drawshow.dialog.FeedbackDialog;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.manager.OkHttpClientManager;
import com.sysalor.drawshow.presenter.Presenter;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.service.PlaceholderTag;
import com.sysalor.drawshow.tasks.DownloadTask;
import com.sysalor.drawshow.util.DensityUtils;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.JsonUtils;
import com.sysalor.drawshow.util.ImageUtil;
import com.sysalor.drawshow.util.NetworkUtils;
import com.sysalor.drawshow.util.RadomSelectHeadIconUtil;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.UMengUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.view.MyImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonInfoActivity extends BaseActivity {

    /**
     * 1-based page number of the all-reviews list; it is reset to 1 after a review is posted and
     * raised by one on each load-more request.
     */
    private int mPageNo = 1;
    @BindView(R.id.lessonTitle)
    TextView mLessonTitle;
    @BindView(R.id.report)
    MyImageView mReport;
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.lessonPic)
    MyImageView mLessonPic;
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
    @BindView(R.id.rvList)
    RecyclerView mRvList;
    @BindView(R.id.review)
    EditText mReview;
    @BindView(R.id.send)
    MyImageView mSend;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * True only between a load-more request and the mergeDatas call that handles its reply; it
     * makes mergeDatas append the new page instead of rebuilding the list, and it keeps the text
     * in the input box.
     */
    private boolean isLoadMore = false;
    /**
     * The list the adapter actually shows; mergeDatas either appends to it or clears and refills
     * it, and the same instance is passed to setData1 every time.
     */
    List<ReviewInfoBean.ListBean> mReviewList = new ArrayList<ReviewInfoBean.ListBean>();
    /**
     * Praise records for the ids in mReviewList, refilled on every praise reply and given to the
     * adapter as its second data set.
     */
    List<ReviewIsPraisedBean.LikesBean> mLikesBeanList = new ArrayList<ReviewIsPraisedBean.LikesBean>();
    @BindView(R.id.uri)
    TextView mUri;
    @BindView(R.id.pb)
    ProgressBar mPb;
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
    /**
     * Set true whenever the app bar reports any offset other than fully collapsed, and set false
     * at the end of mergeDatas; it starts false.
     */
    private boolean mCollapseAnimArmed;
    /**
     * Created with the activity on the main thread, so runnables posted to it from
     * OnUserInfoModify run on the UI thread; its callback returns false and handles no messages
     * itself.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * The lesson shown here, read from the intent in initVIew; nearly every action on this screen
     * reads its id or path.
     */
    private LessonInfo mLessionInfo;
    /**
     * Download progress dialog, non-null from the first showProgress until dimissProgress
     * dismisses it while it is showing; a dialog the user cancelled stays in this field and is
     * shown again by the next showProgress.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Bitmap handed to BigPictureActivity through CacheManager: the loaded thumbnail, replaced on
     * click by the downloaded snapshot or by the error image.
     */
    private Bitmap mBigPic;
    // No hot block until a hot-review reply brings a non-empty list; a first reply without one
    // leaves hotReviews empty.
    private boolean mHotNoDatas = true;
    /**
     * Holds the latest collapse colour animator; a new one is created each time the collapse check
     * passes.
     */
    private ObjectAnimator mObjectAnimator;
    /**
     * True while the app bar is fully collapsed; the report button does nothing then.
     */
    private boolean mReportFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_info);
        // Order matters: views must be bound before any access, initVIew reads mLessionInfo before
        // initData and loadReview use it, loadReview sets the layout manager before mergeDatas
        // attaches the adapter, and initUserProfileL assigns the drawer header views that
        // updateUserInfo relies on later.
        ButterKnife.bind(this);
        initVIew();
        initData();
        initAnime();
        loadReview();
        setupDrawerContent(mNavView);
        initUserProfileL();
    }

    /**
     * Drives the toolbar from the app bar offset: when fully collapsed it shows the back button
     * and the compact review title and animates the bar colour, and at any other offset it
     * restores the expanded look.
     */
    private void initAnime() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The check below is exact equality, so with a range of 400 an offset of -399
                // still takes the expanded branch.
                int scrollRangle = appBarLayout.getTotalScrollRange();
                System.out.println("scrollRangle::::  " + scrollRangle);
                System.out.println("verticalOffset::::  " + verticalOffset);
                // verticalOffset runs from 0 when the bar is expanded to -totalScrollRange when it
                // is fully collapsed. With a range of 400, an offset of -400 means collapsed.
                // mCollapseAnimArmed makes the colour animation run once per collapse, not on every offset
                // callback.
                if ((verticalOffset * -1 == scrollRangle) & mCollapseAnimArmed) {
                    // mReportFlag blocks the report dialog while collapsed, and the compact review
                    // title with its count replaces mTextReview.
                    mReportFlag = true;
                    mBack.setVisibility(View.VISIBLE);
                    mReviewCount1.setVisibility(View.VISIBLE);
                    mTextReview1.setTextColor(getResources().getColor(R.color.textTitleColor));
                    mReviewCount1.setTextColor(getResources().getColor(R.color.textTitleColor));
                    mTextReview1.setVisibility(View.VISIBLE);
                    mTextReview.setVisibility(View.GONE);

                    //几十只颜色变化
                    int color0 = Color.parseColor("#f8f8f8");
                    int colorA = Color.parseColor("#fcffff");
                    int colorB = Color.parseColor("#f7fefe");
                    int colorC = Color.parseColor("#f1fdfd");
                    int color1 = Color.parseColor("#eafcfc");
                    int color2 = Color.parseColor("#e2fbfb");
                    int color3 = Color.parseColor("#dafafa");
                    int color4 = Color.parseColor("#d0f9f9");
                    int color5 = Color.parseColor("#c7f8f7");
                    int color6 = Color.parseColor("#bcf7f6");
                    int color7 = Color.parseColor("#b3f5f5");
                    int color8 = Color.parseColor("#a7f4f3");
                    int color9 = Color.parseColor("#9df3f2");
                    int color10 = Color.parseColor("#91f1f0");
                    int color11 = Color.parseColor("#87f0ef");
                    int color12 = Color.parseColor("#7cefed");
                    int color13 = Color.parseColor("#65ecea");
                    int color14 = Color.parseColor("#5beae9");
                    int color15 = Color.parseColor("#51e9e8");
                    int color16 = Color.parseColor("#47e8e6");
                    int color17 = Color.parseColor("#3ee7e5");
                    int color18 = Color.parseColor("#35e6e4");
                    int color19 = Color.parseColor("#2ee5e3");
                    int color20 = Color.parseColor("#20e3e1");
                    int color21 = Color.parseColor("#1be2e0");
                    int color22 = Color.parseColor("#18e2e0");

                    // ofInt drives setBackgroundColor on mMoveBar. ArgbEvaluator is set so each
                    // step blends the alpha, red, green and blue channels separately; plain
                    // integer interpolation between packed colours would pass through unrelated
                    // hues. The 26 colours give 25 intervals over 300 ms, about 12 ms each.
                    mObjectAnimator = ObjectAnimator.ofInt(mMoveBar, "backgroundColor", color0, colorA,colorB,colorC,color1,color2,color3, color4, color5,color6,color7,
                            color8, color9, color10,color11, color12, color13,color14, color15, color16,color17
                            , color18, color19,color20,color21, color22);
                    mObjectAnimator.setDuration(300);
                    mObjectAnimator.setEvaluator(new ArgbEvaluator());
                    mObjectAnimator.start();
                } else {
                    // Any position other than fully collapsed resets the bar colour and re-arms
                    // mCollapseAnimArmed for the next collapse.
                    if (verticalOffset * -1 != scrollRangle) {
                        mReportFlag = false;
                        // With hot reviews the expanded header shows mTextReview and hides the
                        // compact title and count; without them only the text colours change, and
                        // whatever visibility was set before stays.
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
                        // Restores the plain bar colour that the collapse animation replaced.
                        mMoveBar.setBackgroundColor(getResources().getColor(R.color.move_bar));
                        mCollapseAnimArmed = true;
                        mBack.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //软键盘的隐藏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, back included, first calls hideVirmKey and then goes through the normal
        // key handling, whose result is returned unchanged.
        hideVirmKey();
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        // Does nothing when the intent carried no lesson. The thumbnail loads as a bitmap so that
        // onResourceReady can keep it in mBigPic and cache it under the lesson id for the
        // full-picture screen; empty_photo covers the pending load and error_image a failed one.
        if (mLessionInfo != null) {
            mLessonTitle.setText(mLessionInfo.text);
            //获取图片
            Glide.with(this).asBitmap().load(mLessionInfo.getThumbnailPath()).error(R.drawable.error_image)
                    .fitCenter().placeholder(R.drawable.empty_photo).dontAnimate()
                    .into(new BitmapImageViewTarget(mLessonPic) {
                              @Override
                              public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> anim) {
                                  mLessonPic.setImageBitmap(bitmap);
                                  mBigPic = bitmap;
                                  CacheManager cacheManager = CacheManager.get(LessonInfoActivity.this, 50, 100);
                                  cacheManager.put("" + mLessionInfo.getId(), mBigPic);
                              }
                          }
                    );
            mLessonPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A downloaded snapshot.fpng wins over the loaded thumbnail, and error_image
                    // is the last fallback. This means a bitmap is always cached before
                    // BigPictureActivity starts.
                    if (fileIsExist()) {
                        String paintingPath = mLessionInfo.path;
                        String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
                        mBigPic = BitmapFactory.decodeFile(localPath + "snapshot.fpng");
                    }
                    if (mBigPic == null) {
                        mBigPic = BitmapFactory.decodeResource(getResources(), R.drawable.error_image);
                    }
                    // Stored again here because mBigPic may have just been replaced by the
                    // snapshot or the error image; the key is the lesson id as a string, for
                    // example "42".
                    CacheManager cacheManager = CacheManager.get(LessonInfoActivity.this, 50, 100);
                    cacheManager.put("" + mLessionInfo.getId(), mBigPic);
                    Intent intent = new Intent(LessonInfoActivity.this, BigPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("lessonbean", mLessionInfo);
                    intent.putExtra("ISLESSONBEAN", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The author row shows an icon from RadomSelectHeadIconUtil.selectIcon as both
            // placeholder and error image, next to the fixed name "Author".
            Glide.with(App.getInstance().mContext).load("").error(RadomSelectHeadIconUtil.selectIcon(this))
                    .fitCenter().placeholder(RadomSelectHeadIconUtil.selectIcon(this)).dontAnimate()
                    .into(mAuthorIcon);
            mMidUserName.setText("Author");

            mFrom.setText(getResources().getString(R.string.source) + ":");
            // Falls back to the default source string when the original author is empty.
            mSource.setText(NumberUtils.isNotEmpty(mLessionInfo.getOriginalAuthor()) ? mLessionInfo.getOriginalAuthor() : getString(R.string.source_default));
            mUri.setText(getResources().getString(R.string.source_url) + ":");
            mUrl.setText(mLessionInfo.getOriginalUrl());
            mShareCount.setText("" + mLessionInfo.getSharedCount());
            mPraiseCount.setText("" + mLessionInfo.getFavorCnt());
            mDownloadCoun.setText("" + mLessionInfo.getDownloadCnt());
            // A lesson counts as downloaded when its folder under the tutorial data directory
            // exists; for path "cats" the check is on getTutorialDataDir() + "cats/". A missing
            // folder switches the enter icon to its download form, and only without network does
            // it also offer the download list.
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
     * Every selection closes the drawer and returns true so the item shows as selected; unknown
     * ids only close the drawer.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.home_navigation_menu_item:
                                Intent intent = new Intent(LessonInfoActivity.this, MainActivity.class);
                                intent.putExtra("title", getString(R.string.app_name));
                                startActivity(intent);
                                break;
                            case R.id.gallery_navigation_menu_item:
                                onDrawerGallery();
                                break;
                            case R.id.download_navigation_menu_item:
                                onDrawerDownload();
                                break;
                            case R.id.menu_login:
                                Presenter.getInstance().startLoginActivity(LessonInfoActivity.this);
                                break;
                            case R.id.menu_edit_profile:
                                EditProfileActivity.start(LessonInfoActivity.this);
                                break;
                            case R.id.menu_help:
                                // Help opens a bundled lesson in DrawActivity in student mode, but
                                // only when its folder already exists under the teacher directory;
                                // otherwise the item just closes the drawer.
                                File file = new File(StorageUtils.getTeacherDir() + "lessons/Cats/Catbanben/");

                                if (file.exists()) {
                                    UMengUtil.addSelfEvent(LessonInfoActivity.this, "event_help");
                                    AppState.getInstance().selectType = ActionSelectType.STUDENT;
                                    intent = new Intent(LessonInfoActivity.this, DrawActivity.class);
                                    intent.putExtra("fromHelp", true);
                                    intent.putExtra("paintingPath", StorageUtils.getTeacherDir() + "lessons/Cats/Catbanben/");
                                    startActivity(intent);
                                }
                                break;
                            case R.id.menu_send:
                                FeedbackDialog mFeedbackDialog = new FeedbackDialog();
                                mFeedbackDialog.show(getSupportFragmentManager(), "feedback");
                                break;
                            case R.id.menu_about:
                                UMengUtil.addSelfEvent(LessonInfoActivity.this, "event_about");
                                AboutDialog mAboutDialog = new AboutDialog();
                                mAboutDialog.show(getSupportFragmentManager(), "about");
                                break;
                            default:
                                break;
                        }
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    /**
     * Fills the drawer header and stores its name and icon views in mNickNameTextView and
     * mHeadImageView, which updateUserInfo needs, so this must run before any PlaceholderTag event
     * is handled. The icon comes from the cached userHeadIcon bitmap first, then from iconName
     * through Glide, then from headicon104.
     */
    public void initUserProfileL() {
        updateDrawerMenu();
        // A user who is not logged in is set up through UserUtil.initUser before the nickname is
        // read.
        if (!UserInfo.getUserInfo().isLogined()) {
            UserUtil.initUser();
        }
        View headerView = mNavView.getHeaderView(0);
        mNickNameTextView = (TextView) headerView.findViewById(R.id.textview_drawer_title);
        mHeadImageView = (ImageView) headerView.findViewById(R.id.imageview_drawer_icon);
        mNickNameTextView.setText(UserInfo.getUserInfo().getNickName(this));

        String iconName = UserInfo.getUserInfo().getIconName();
        Bitmap userHeadIcon = CacheManager.get(this).getAsBitmap("userHeadIcon");
        if (userHeadIcon != null) {
            mHeadImageView.setImageBitmap(userHeadIcon);
        } else {
            if (NumberUtils.isNotEmpty(iconName)) {
                Glide.with(App.getInstance().mContext).load(iconName).error(R.mipmap.headicon104)
                        .fitCenter().placeholder(R.mipmap.headicon104).dontAnimate().into(mHeadImageView);
            } else {
                mHeadImageView.setImageResource(R.mipmap.headicon104);
            }
        }

        // Both the name and the icon open the login flow with the "userCenter" target.
        mNickNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Presenter.getInstance().startLogin(LessonInfoActivity.this, "userCenter");
            }
        });

        mHeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Presenter.getInstance().startLogin(LessonInfoActivity.this, "userCenter");
            }
        });
    }

    /**
     * The login item and the edit-profile item are never visible together. A DEFAULT login type
     * counts as not logged in here, so it still shows the login entry; being logged in with any
     * other type hides login and shows edit profile.
     */
    private void updateDrawerMenu() {
        Menu menu = mNavView.getMenu();
        boolean isValidLogin = false;
        if (UserInfo.getUserInfo().isLogined()) {
            LoginType type = UserInfo.getUserInfo().getLoginType();
            if (type == LoginType.DEFAULT) {
                isValidLogin = false;
            } else {
                isValidLogin = true;
            }
        }

        MenuItem curMenuItem = null;
        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                int id = menu.getItem(i).getItemId();
                if (id == R.id.menu_login) {
                    menu.getItem(i).setVisible(!isValidLogin);
                } else if (id == R.id.menu_edit_profile) {
                    menu.getItem(i).setVisible(isValidLogin);
                }
                // The item with id 0 is the one checked; if several have id 0, the last one found
                // wins.
                if (menu.getItem(i).getItemId() == 0) {
                    curMenuItem = menu.getItem(i);
                }
            }
        }

        if (curMenuItem != null) {
            curMenuItem.setChecked(true);
        }
    }

    /**
     * Besides wiring the review input and toolbar, this reads mLessionInfo from the intent, so it
     * must run before initData.
     */
    private void initVIew() {

        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // r.height() + r.top is the bottom edge of the visible frame. When it
                        // reaches the root view height, nothing such as a soft keyboard covers the
                        // bottom of the window, so the input loses focus. Example: root 1920 with
                        // frame top 63 and height 1857 gives 1920, treated as keyboard hidden;
                        // with a keyboard up the frame would end well above 1920.
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.height() + r.top;
                        if (visibleHeight >= rootView.getHeight()) {
                            mReview.clearFocus();
                            hideVirmKey();
                        }
                    }
                }
        );
        // getHasVirtualKey returns the full display height and getNoHasVirtualKey the usable
        // height, so a positive difference means system navigation keys take space. Example: 1920
        // real and 1794 usable gives 126, and the list height becomes 1920 minus the y40
        // dimension. If the reflective lookup fails it returns 0, the difference is negative and
        // the list keeps its layout height.
        if (getHasVirtualKey() - getNoHasVirtualKey() > 0) {
            mRvList.getLayoutParams().height = getHasVirtualKey() - (int) getResources().getDimension(R.dimen.y40);
        }
        // Dragging or flinging the review list removes focus from the input box and hides the
        // keyboard; going idle changes nothing.
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //软件盘的隐藏
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mReview.clearFocus();
                        hideSoftKeyboard();
                        break;
                    default:
                        break;
                }
            }
        });
        // An editor action carrying an Enter key event is reported as consumed; any other action
        // is left to the default handling.
        mReview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        // The focused input gets the outlined drawable; on losing focus the drawable is removed
        // and a translucent grey colour is set instead.
        mReview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlinput.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_upload_img_bg));
                } else {
                    mLlinput.setBackgroundDrawable(null);
                    mLlinput.setBackgroundColor(Color.parseColor("#45333333"));
                }
            }
        });
        mReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Five characters is the same minimum the send handler checks, so the red icon
                // marks text that will be accepted: "great" (5) turns it red and "good" (4) does
                // not.
                if (s.length() >= 5) {
                    mSend.setImageResource(R.mipmap.icon_send_red);
                } else {
                    mSend.setImageResource(R.mipmap.icon_send);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Input is capped at 500 characters and wraps over several lines instead of scrolling
        // sideways.
        mReview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        mReview.setSingleLine(false);
        mReview.setHorizontallyScrolling(false);  //设置textview为多行;
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("");
        mToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The lesson arrives as a Serializable under "lessonInfo" inside the "bundle" extra;
        // without that bundle mLessionInfo stays null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mLessionInfo = (LessonInfo) bundle.getSerializable("lessonInfo");
        }
    }


    @OnClick({R.id.url, R.id.report, R.id.share, R.id.praise, R.id.enter, R.id.send})
    public void onViewClicked(View view) {
        // Handles the six clickable controls in the header and input row; every branch except
        // send-with-short-text reads mLessionInfo.
        switch (view.getId()) {
            case R.id.url:
                // An empty original URL does nothing; otherwise the system chooser offers the apps
                // that can view it.
                String originalUrl = mLessionInfo.getOriginalUrl();
                boolean empty = TextUtils.isEmpty(originalUrl);
                if (!empty) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(originalUrl);
                    intent.setData(content_url);
                    startActivity(Intent.createChooser(intent, ""));
                }
                break;
            case R.id.report:
                // Reporting works only while the app bar is not fully collapsed, and the lesson id
                // is sent as the report subject.
                if (!mReportFlag) {
                    ReportDialog reportDialog = new ReportDialog().withReportSubject(mLessionInfo.getId() + "");
                    reportDialog.show(getSupportFragmentManager(), "report");
                }
                break;
            case R.id.share:
                // Sharing needs the downloaded lesson. Its snapshot.fpng is decoded, watermarked 3
                // by 3 from the bottom-right corner and written as snapshot.png unless that file
                // already exists. The share dialog points at snapshot.png, and the share counter
                // rises by one on screen and in mLessionInfo as soon as the dialog opens.
                if (fileIsExist()) {
                    String paintingPath = mLessionInfo.path;
                    String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
                    Bitmap waterMark = BitmapFactory.decodeResource(getResources(), R.mipmap.wm);
                    Bitmap pic = BitmapFactory.decodeFile(localPath + "snapshot.fpng");
                    pic = ImageUtil.createWaterMaskRightBottom(this, pic, waterMark, 3, 3);
                    File file = new File(localPath + "snapshot.png");
                    if (!file.exists()) {
                        FileUtils.saveBitmapAsync(pic, localPath, "snapshot.png");
                    }
                    CustomShareDialog mShareDialog = new CustomShareDialog(this, "png");
                    mShareDialog.setTitle(getString(R.string.share_dialog_title));
                    mShareDialog.setText("https://play.google.com/store/apps/details?id=com.sysalor.drawshow");
                    mShareDialog.setImgPath(localPath + "snapshot.png");
                    mShareDialog.setTutorialId(mLessionInfo.getId());
                    mShareDialog.show();
                    mLessionInfo.setSharedCount(mLessionInfo.getSharedCount() + 1);
                    mShareCount.setText(mLessionInfo.getSharedCount() + "");
                    clickEffecttion(mShare);
                } else {
                    Toast.makeText(this, "Please download the tutorial first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.praise:
                // Only the request is sent here; the count on screen changes in onLikeInfo when
                // the success event arrives.
                clickEffecttion(mPraise);
                UserUtil.tutorialPraise(mLessionInfo.getId());
                break;
            case R.id.enter:
                // Any exception from enterEdit shows a toast, opens the download list and closes
                // this screen. The usage call then runs on a new thread, off the UI thread,
                // whether enterEdit succeeded or not.
                try {
                    enterEdit();
                } catch (Exception e) {
                    Toast.makeText(this, "教程受损,删除后重新下载", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, DownloadActivity.class));
                    finish();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DsApi.usage(mLessionInfo.getId());
                    }
                }).start();

                break;
            case R.id.send:
                // Text shorter than five characters shows the comment hint and stops here.
                if (TextUtils.isEmpty(mReview.getText()) || mReview.getText().length() < 5) {
                    Toast.makeText(this, getResources().getString(R.string.comment_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                // The progress bar and the disabled send button stay until a reply arrives:
                // onError re-enables sending, and a success reloads page 1 through getReviewDatas,
                // whose hot-review reply hides the bar.
                mPb.setVisibility(View.VISIBLE);
                mSend.setEnabled(false);
                OkHttpClientManager.getAsyn(GlobalsUtil.getSendReviewOfTutorailUrl(UserInfo.getUserInfo().getUserId(), mLessionInfo.getId() + "", mReview.getText().toString().trim()), new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(LessonInfoActivity.this, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                        mSend.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        mSend.setEnabled(true);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);
                        } catch (JSONException e) {
                            // A reply that is not JSON, such as an error page, gives no result.
                            e.printStackTrace();
                            return;
                        }
                        try {
                            int isSuccess = jsonObj.getInt("success");
                            //提交评论后是否成功
                            Toast.makeText(LessonInfoActivity.this, isSuccess == 0 ? R.string.send_success : R.string.send_fail, Toast.LENGTH_SHORT).show();
                            // A "success" value of 0 means the review was stored; only then does
                            // the list reload from page 1, and because isLoadMore is false,
                            // mergeDatas also clears the input box.
                            if (isSuccess == 0) {
                                mPageNo = 1;
                                getReviewDatas(mPageNo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Plays the anime_praise animation once on the given view as click feedback.
     */
    private void clickEffecttion(final View btn) {
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.anime_praise);
        btn.setAnimation(mAnimation);
        mAnimation.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while resumed, paired with the unregister in onPause, so praise
        // and profile events sent while paused are missed. The download check repeats here so the
        // enter icon reflects a download finished on another screen.
        EventBus.getDefault().register(this);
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
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the same folder test as initData and onResume: the lesson path plus a trailing slash
     * under the tutorial data directory.
     */
    private boolean fileIsExist() {
        String paintingPath = mLessionInfo.path;
        String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
        return StorageUtils.fileExists(localPath);
    }

    /**
     * Opens the painting directly when the lesson is downloaded. Otherwise it starts a
     * DownloadTask with the server URL and the lesson path, and it reports the download count at
     * once, before the download finishes.
     */
    private void enterEdit() {
        String paintingPath = mLessionInfo.path;
        String localPath = StorageUtils.getTutorialDataDir() + paintingPath + "/";
        System.out.println("本地教程" + localPath);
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
                    // On success, other screens learn of the new lesson through
                    // LessonDownloadFinish. The painting opens only if dimissProgress closed a
                    // dialog that was still showing, so a user who cancelled the progress dialog
                    // stays on this screen.
                    if (isSuccess) {
                        EventBus.getDefault().post(new Events.LessonDownloadFinish(mLessionInfo));
                        if (dimissProgress()) {
                            Presenter.getInstance().enterPaintingWithPath(LessonInfoActivity.this, path, mLessionInfo.getId());
                        }
                    } else {
                        dimissProgress();
                        Toast.makeText(LessonInfoActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            String downloadServer = GlobalsUtil.getDownloadServerUrl(paintingPath, false);
            downloadTask.execute(downloadServer, paintingPath);

            DsApi.getInstance().lessonDownLoadCount(paintingPath);
        }

    }

    /**
     * Returns true only when it closed a visible dialog, and then clears the field so the next
     * showProgress builds a new one; a dialog already cancelled gives false and is kept.
     */
    public boolean dimissProgress() {
        boolean flag = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            flag = true;
        }

        return flag;
    }


    /**
     * The first update turns the indeterminate bar into a 0 to 100 bar, with progress taken as a
     * percentage; calls after dimissProgress do nothing because the field is null.
     */
    public void updateProgress(int progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress);
        }
    }

    /**
     * An existing dialog is reused, so onPre calling this again after enterEdit already did only
     * re-shows the same dialog. Back cancels it; touches outside do not.
     */
    public void showProgress() {
        if (mProgressDialog == null) {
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
     * Sets up the vertical layout manager before any adapter is attached. The try catches only
     * errors thrown while the request is being sent; failed replies go to the empty failure
     * callbacks.
     */
    private void loadReview() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        try {
            reqReviewList();
        } catch (Exception e) {
            Toast.makeText(this, "暂无评论", Toast.LENGTH_SHORT).show();
        }
    }

    private void reqReviewList() {
        getReviewDatas(mPageNo);
    }

    protected void onDrawerGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("title", getString(R.string.gallery_title));
        startActivity(intent);
    }

    protected void onDrawerDownload() {
        Intent intent = new Intent(this, DownloadActivity.class);
        intent.putExtra("title", getString(R.string.download_list_title));
        startActivity(intent);
    }

    /**
     * The offer to go to the download list appears only when there is no network; with a
     * connection nothing is shown.
     */
    protected void showDialog(final Context context, String msg) {
        boolean connect = NetworkUtils.isNetworkAvailable(this);
        if (!connect) {
            showDG(context, msg);
        }
    }

    /**
     * 若无网络的弹出框
     *
     * @param context
     * @param msg     内容
     */
    private void showDG(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setMessage(msg);
        // OK opens DownloadActivity and Cancel does not, but both finish this activity, so the
        // lesson screen is left either way.
        builder.setPositiveButton(getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(context, DownloadActivity.class));
                finish();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.2);

        // The window size is set to 200 by 150 dp through setLayout; at density 2 that is 400 by
        // 300 pixels.
        alertDialog.getWindow().setLayout(DensityUtils.dpToPx(context, 200), DensityUtils.dpToPx(context, 150));
        alertDialog.show();

    }


    /**
     * Each successful LikeInfo event adds one to the favour count, both in mLessionInfo and on
     * screen; failed events change nothing.
     */
    @Subscribe
    public void onLikeInfo(Events.LikeInfo info) {
        if (info.isSuccess) {
            mLessionInfo.setFavorCnt(mLessionInfo.getFavorCnt() + 1);
            mPraiseCount.setText(mLessionInfo.getFavorCnt() + "");
        }
    }

    /**
     * Drawer header views, set in initUserProfileL and reused by updateUserInfo.
     */
    private ImageView mHeadImageView;
    private TextView mNickNameTextView;

    @Subscribe
    public void OnUserInfoModify(PlaceholderTag event) {
        // With EventBus's default delivery the handler runs on the posting thread; off the main
        // looper, the update is posted to mHandler so the views are touched only on the UI thread.
        if (this.getMainLooper() != Looper.myLooper()) {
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
     * Uses the same icon order as initUserProfileL but falls back to default_head_icon, and it
     * also refreshes which login menu items are visible.
     */
    private void updateUserInfo() {
        updateDrawerMenu();
        mNickNameTextView.setText(UserInfo.getUserInfo().getNickName(LessonInfoActivity.this));

        String iconName = UserInfo.getUserInfo().getIconName();
        Bitmap userHeadIcon = CacheManager.get(this).getAsBitmap("userHeadIcon");
        if (userHeadIcon != null) {
            mHeadImageView.setImageBitmap(userHeadIcon);
        } else {
            if (NumberUtils.isNotEmpty(iconName)) {
                Glide.with(App.getInstance().mContext).load(iconName).error(R.drawable.default_head_icon)
                        .fitCenter().placeholder(R.drawable.default_head_icon).dontAnimate().into(mHeadImageView);
            } else {
                mHeadImageView.setImageResource(R.drawable.default_head_icon);
            }

        }
    }

    //获取无虚拟按键屏幕高度
    public int getNoHasVirtualKey() {
        // Display.getHeight reports the usable height, which leaves out the system navigation bar.
        Display display = getWindowManager().getDefaultDisplay();
        return display.getHeight();
    }

    //获取有虚拟按键屏幕高度
    public int getHasVirtualKey() {

        // getRealMetrics is looked up and called by reflection and gives the full physical height;
        // any failure leaves realHeight at 0.
        int realHeight = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c = null;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;

    }

    //加载评论
    public void getReviewDatas(final int pageNo) {
        // Two chained requests: hot reviews (page 1, up to 5) first, then, only when that reply
        // parses as JSON, one page of all reviews for pageNo. The hot list is fetched again on
        // load-more too, but mergeDatas does not use it then.
        mSend.setEnabled(true);
        DsApi.getInstance().getHotReviews(mLessionInfo.getId() + "", 1, 5, new CallBack<Object>() {
            @Override
            public void succecc(Object o) {
                int visibility = mPb.getVisibility();
                if (visibility == View.VISIBLE) {
                    mPb.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // mHotNoDatas changes only when the reply has a "list" key; without it the
                    // previous state stays. A non-empty list replaces hotReviews with a fresh
                    // parse of the same text into ReviewInfoBean.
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
                    DsApi.getInstance().getReviewList(mLessionInfo.getId(), pageNo, new CallBack<ReviewInfoBean>() {

                        @Override
                        public void succecc(ReviewInfoBean reviewInfoBean) {
                            // Once the adapter exists, an empty or missing page marks the end of
                            // loading and stops here. Before that, an empty first page still
                            // reaches mergeDatas with allReviews unchanged, so the adapter is
                            // built anyway.
                            if (reviewInfoBean == null || reviewInfoBean.getList() == null || reviewInfoBean.getList().size() <= 0) {
                                if (mLsonAdpter != null) {
                                    mLsonAdpter.showLoadMoreEnd();
                                    isLoadMore = false;
                                    return;
                                }
                            } else {
                                // allReviews keeps only this latest page, which mergeDatas then
                                // appends or places after the hot block.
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

    //评论的list相加
    private List<ReviewInfoBean.ListBean> hotReviews = new ArrayList<ReviewInfoBean.ListBean>();
    /**
     * Holds only the most recent page of all reviews, replaced on each non-empty reply.
     */
    private List<ReviewInfoBean.ListBean> allReviews = new ArrayList<ReviewInfoBean.ListBean>();

    /**
     * Created once, in the first praise reply; later merges only pass in the lists again and
     * redraw.
     */
    private TutorailInfoAdpter mLsonAdpter;
    /**
     * Total review count from the last page reply, or 0 when that reply was null.
     */
    private int mTotal;

    /**
     * Builds mReviewList from the two sources, then asks which ids the user has praised; the
     * adapter is built or refreshed only in that reply. Example first load with 3 hot and 10 other
     * reviews: the three hot ones, the first hot one once more, then the ten, 14 entries in all. A
     * following load-more page of 10 is appended, giving 24.
     */
    private void mergeDatas(final ReviewInfoBean reviewInfoBean) {
        if (isLoadMore) {
            for (int i = 0; i < allReviews.size(); i++) {
                mReviewList.add(allReviews.get(i));
            }
        } else {
            mReviewList.clear();
            if (mHotNoDatas) {
                for (int i = 0; i < allReviews.size(); i++) {
                    mReviewList.add(allReviews.get(i));
                }
            } else {
                for (int i = 0; i < hotReviews.size(); i++) {
                    mReviewList.add(hotReviews.get(i));
                }
                // This adds the first hot review a second time, so the hot block holds one more
                // entry than hotReviews before the paged reviews follow.
                mReviewList.add(hotReviews.get(0));
                for (int i = 0; i < allReviews.size(); i++) {
                    mReviewList.add(allReviews.get(i));
                }
            }
        }
        // Prints the content, user name and praise count of each entry to standard output.
        for (int i = 0; i < mReviewList.size(); i++) {
            System.out.println("-------------------------------------------- ");
            System.out.println("内容:  " + mReviewList.get(i).getContent());
            System.out.println("用户名:  " + mReviewList.get(i).getCustName());
            System.out.println("点赞数:  " + mReviewList.get(i).getPraiseCnt());
        }
        //评论的id
        String commentIds = "";
        // Joins the ids with commas: ids 12, 15 and 20 give ",12,15,20", and dropping the first
        // character leaves "12,15,20".
        for (int i = 0; mReviewList != null && i < mReviewList.size(); i++) {
            //逗号隔开
            commentIds += "," + mReviewList.get(i).getId();
        }
        if (commentIds.length() > 1) {
            commentIds = commentIds.substring(1);
        }
        //评论是否被点赞
        DsApi.getInstance().reviewIsPraised(UserInfo.getUserInfo().getUserId(), commentIds, GlobalsUtil.APP_TYPE, new CallBack<String>() {
            // Runs when the praise reply arrives, after the rest of mergeDatas has already
            // finished.
            @Override
            public void succecc(String json) {
                ReviewIsPraisedBean reviewIsPraisedBean = JsonUtils.fromJson(json, ReviewIsPraisedBean.class);
                mLikesBeanList.clear();
                if (reviewIsPraisedBean != null && reviewIsPraisedBean.getLikes() != null) {
                    mLikesBeanList.addAll(reviewIsPraisedBean.getLikes());
                }
                // A header with the total count is inflated on every reply, but it reaches the
                // adapter only when the adapter is first built with hot reviews.
                View view = View.inflate(LessonInfoActivity.this, R.layout.layout_title_item1, null);
                TextView reviewCount = (TextView) view.findViewById(R.id.reviewCount);
                mTotal = reviewInfoBean == null ? 0 : reviewInfoBean.getTotal();
                reviewCount.setText("(" + mTotal + ")");
                // On the first build, the hot state picks the header: with hot reviews the adapter
                // gets their count and the header view and the expanded title shows; without them
                // the compact title and count show instead.
                if (mLsonAdpter == null) {
                    mLsonAdpter = new TutorailInfoAdpter(LessonInfoActivity.this,
                            R.layout.activity_lseninfo_pl_item, mLikesBeanList.size());
                    mLsonAdpter.setLoadMoreEnable(true);
                    if (!mHotNoDatas) {
                        System.out.println("有热门数据");
                        mTextReview.setVisibility(View.VISIBLE);
                        mTextReview1.setVisibility(View.GONE);
                        mReviewCount1.setVisibility(View.GONE);
                        mLsonAdpter.setNoHotDatas(false);
                        mLsonAdpter.setHotDatasSize(hotReviews.size());
                        mLsonAdpter.setvHeader1(view);
                    } else {
                        System.out.println("没有热门数据");
                        mLsonAdpter.setNoHotDatas(true);
                        mTextReview.setVisibility(View.GONE);
                        mTextReview1.setVisibility(View.VISIBLE);
                        mReviewCount1.setVisibility(View.VISIBLE);
                    }
                    mLsonAdpter.setLoadMoreView(new CommonLoadMoreView(LessonInfoActivity.this));
                    mLsonAdpter.setData1(mReviewList);
                    mLsonAdpter.setData2(mLikesBeanList);
                    // Each load-more request sets isLoadMore and asks for the next page, so after
                    // page 1 the request is for page 2.
                    mLsonAdpter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {

                            isLoadMore = true;
                            mPageNo = ++mPageNo;
                            getReviewDatas(mPageNo);
                        }
                    });


                    mRvList.setAdapter(mLsonAdpter);

                } else {
                    // Later replies reuse the adapter with the same list objects and redraw every
                    // row.
                    mLsonAdpter.setData1(mReviewList);
                    mLsonAdpter.setData2(mLikesBeanList);
                    mLsonAdpter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(Object obj) {

            }
        });
        // This part runs right after the praise request is sent, before its reply arrives. The
        // counter is reset straight away, and the input box too unless a load-more page was
        // merged, so a draft being typed is kept. A first page that came back missing counts as
        // no reviews.
        mTotal = reviewInfoBean == null ? 0 : reviewInfoBean.getTotal();
        mReviewCount1.setText("(" + mTotal + ")");

        if (!isLoadMore) {
            mReview.setText("");
            mReview.clearFocus();
            hideSoftKeyboard();
        }
        isLoadMore = false;
        // With mCollapseAnimArmed false, the collapse colour animation waits until the bar has left the fully
        // collapsed position once.
        mCollapseAnimArmed = false;
    }
}
