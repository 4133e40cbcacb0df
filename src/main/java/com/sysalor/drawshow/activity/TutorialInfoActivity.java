/*
 * Shows one lesson's details, reviews and an Open/Download button, for a lesson passed in the
 * intent. onCreate finds the views (initControl), then initData builds the presenter and adapter,
 * fills in the lesson fields and starts loading reviews. The presenter reports back through
 * showData, showEmpty and showError. Tapping the button shows an interstitial ad if one has loaded
 * and enters the tutorial when it closes; otherwise it enters at once. enterEdit opens the local
 * copy or downloads it with a progress dialog. EventBus events for likes and comments refresh the
 * counts and the list.
 */
package com.sysalor.drawshow.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.InterstitialAd;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.adapters.ReviewAdapter;
import com.sysalor.drawshow.api.DrawShowAPI;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.LessonInfo;
import com.sysalor.drawshow.bean.ReviewInfo;
import com.sysalor.drawshow.bean.UserInfo;
import com.sysalor.drawshow.dialog.ReviewDialog;
import com.sysalor.drawshow.interfaces.IVPTutorialInfo;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.presenter.Presenter;
import com.sysalor.drawshow.presenter.TutorialInfoPresenter;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.tasks.DownloadTask;
import com.sysalor.drawshow.util.LogUtil;
import com.sysalor.drawshow.util.GlobalsUtil;
import com.sysalor.drawshow.util.PrefsUtils;
import com.sysalor.drawshow.util.NumberUtils;
import com.sysalor.drawshow.util.UMengUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.view.EmptyLayout;
import com.sysalor.drawshow.view.LinearLayoutDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Acts as click handler, as the view for its review presenter and as the load-more listener of the
 * review adapter.
 */
public class TutorialInfoActivity extends BaseActivity implements View.OnClickListener, IVPTutorialInfo.IView
        , BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Sequence ID handed to MaterialShowcaseSequence in showGuide.
     */
    private static final String SHOWCASE_ID = "guide_lesn_info_1";

    private CircleImageView mHeadIcon;
    private ImageView mTutorialIcon, mImageViewLike;
    private ProgressDialog mProgressDialog;
    /**
     * Lesson being shown, set only from the intent bundle in onCreate; initData, onResume and
     * enterEdit read it without a null check, so the intent must carry it.
     */
    private LessonInfo mLessionInfo;
    /**
     * Created once in initData from the lesson id; it pages the reviews and calls back into this
     * activity.
     */
    private IVPTutorialInfo.IPresenter mPresenter;
    /**
     * Review list adapter; it also raises onLoadMoreRequested through setOnLoadMoreListener(this).
     */
    private ReviewAdapter mAdapter;

    private TextView mTextViewPainterName, mTextViewTutorialName, mTextViewTutorialLvl
            , mTextViewTutorialSteps, mTextViewDownloadCnt, mTextViewLikeCnt
            , mTextViewFromDes, mTextViewFromUrl, mTextViewCommentCnt
            , mTextViewNoComment, mBtnOpen;

    private View notLoadingView;
    private LinearLayoutDecoration mDecoration;
    private View mPainterView;

    private FloatingActionButton mFabCommentEdit;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Empty-state helper attached to the review list with the view_no_comment layout; initControl
     * creates it only once.
     */
    protected EmptyLayout mEmptyLayout;
    private RecyclerView mRefreshRecyclerView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_tutorial_info;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the drawer indicator so that the home-as-up arrow set below is shown instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(R.string.detail_title);
        }

        // Collapsing Toolbar
        final CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // With its own title disabled, the collapsing layout leaves the detail_title set on the
        // action bar as the visible title.
        collapsingToolbarLayout.setTitleEnabled(false);

        // The lesson arrives as a Serializable under "lessonInfo" inside a Bundle extra named
        // "bundle"; if the bundle is absent, mLessionInfo stays null.
        final Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            mLessionInfo = (LessonInfo) bundle.getSerializable("lessonInfo");
        }

        // initControl must run before initData, because initData writes into the views it finds.
        // Both run after the bundle is read, since both use mLessionInfo.
        initControl();
        initData();

        // Shows the guide once only. The default 100 means nothing is stored yet; after showing
        // it, 1 is stored. On first launch it reads 100 and the guide shows; on later launches it
        // reads 1 and the guide is skipped.
        int guidelist = PrefsUtils.getInt(this, "GUIDELESSONINFO", 100);
        if (guidelist != 1) {
            showGuide();
            PrefsUtils.putInt(this, "GUIDELESSONINFO", 1);
        }


        String placementID = "YOUR_AD_PLACEMENT_ID";
        // One interstitial per activity instance; each listener callback records an analytics
        // event through UMengUtil.
        interAd = new InterstitialAd(this, placementID);
        interAd.setListener(new AdListener() {
            @Override
            public void adShown(Ad ad, boolean b) {
                Log.w("", "adShown ");
                UMengUtil.addSelfEvent(TutorialInfoActivity.this, "event_interstitial_impression");
            }

            @Override
            public void adClicked() {
                Log.w("", "adClicked");
                UMengUtil.addSelfEvent(TutorialInfoActivity.this, "event_interstitial_click");
            }

            // Runs after an interstitial shown by the Open button is closed.
            @Override
            public void adClosed(Ad ad, boolean b) {
                Log.w("", "adClosed ");
                // Requests the next ad before entering, so a later tap on Open can show one.
                // enterEdit runs here because onClick defers entering until the ad closes.
                if (interAd != null){
                    interAd.requestAd();
                    UMengUtil.addSelfEvent(TutorialInfoActivity.this, "event_interstitial_request");
                }
                enterEdit();
            }

            @Override
            public void adLoadSucceeded(Ad ad) {
                Log.w("", "adLoadSucceeded ");
                UMengUtil.addSelfEvent(TutorialInfoActivity.this, "event_interstitial_load");
            }

            @Override
            public void noAdFound() {
                Log.w("", "noAdFound ");
            }
        });
        interAd.setVideoAdsEnabled(false);
        // Loading starts as soon as the screen opens, so an ad may be ready by the time the user
        // taps Open.
        interAd.requestAd();
        UMengUtil.addSelfEvent(TutorialInfoActivity.this, "event_interstitial_request");
    }

    /**
     * Assigned in onCreate and released in onDestroy.
     */
    InterstitialAd interAd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interAd.release();
    }

    /**
     * 初始化控件
     */
    private void initControl() {
        mTutorialIcon = (ImageView) findViewById(R.id.imgview_tutorial_icon);
        mPainterView = findViewById(R.id.linearlayout_author);
        mHeadIcon = (CircleImageView) findViewById(R.id.head_icon);
        mTextViewPainterName = (TextView) findViewById(R.id.textview_painter_name);
        mTextViewTutorialName = (TextView) findViewById(R.id.textview_name);
        mTextViewTutorialLvl = (TextView) findViewById(R.id.textview_lv);
        mTextViewTutorialSteps = (TextView) findViewById(R.id.textview_step);

        mBtnOpen = (TextView) findViewById(R.id.textview_btn);
        mBtnOpen.setOnClickListener(this);

        mTextViewDownloadCnt = (TextView) findViewById(R.id.textview_download_cnt);
        mTextViewLikeCnt = (TextView) findViewById(R.id.textview_like_cnt);
        mTextViewFromDes = (TextView) findViewById(R.id.textview_from_des);
        mTextViewFromUrl = (TextView) findViewById(R.id.textview_from_url);
        mTextViewCommentCnt = (TextView) findViewById(R.id.textview_comment_cnt);
        mTextViewNoComment = (TextView) findViewById(R.id.textview_no_comment);

        mImageViewLike = (ImageView) findViewById(R.id.imageview_like);
        mImageViewLike.setOnClickListener(this);
        // The like icon reflects whether UserInfo already holds a like for this lesson id; it is
        // skipped when no lesson was passed.
        if (null != mLessionInfo)
            mImageViewLike.setImageResource(
                    UserInfo.getUserInfo().isLiked(mLessionInfo.getId()) ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);

        mFabCommentEdit = (FloatingActionButton) findViewById(R.id.fab_comment_edit);
        mRefreshRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_review);
        // Keeps the review list from taking part in nested scrolling with its parent.
        mRefreshRecyclerView.setNestedScrollingEnabled(false);
        mFabCommentEdit.setOnClickListener(this);

        // The null checks let initControl run more than once without adding a second empty layout
        // or a second divider decoration, which would draw every divider twice.
        if(mEmptyLayout == null){
            mEmptyLayout = new EmptyLayout(getCurrentActivity(), mRefreshRecyclerView);
            mEmptyLayout.setEmptyViewRes(R.layout.view_no_comment);
        }
        if (null == mDecoration) {
            // Dividers are indented by the head-icon size, so they start past the reviewer avatar
            // column.
            int nLeftMargin = getResources().getDimensionPixelSize(R.dimen.detail_comment_head_icon_size);
            mDecoration = new LinearLayoutDecoration(this, 1);
            mDecoration.setDividerLeftMargin(nLeftMargin);
            mRefreshRecyclerView.addItemDecoration(mDecoration);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter is keyed by lesson id; setView routes its callbacks (showData, showEmpty,
        // showError) to this activity.
        if (null == mPresenter) {
            mPresenter = new TutorialInfoPresenter(mLessionInfo.getId());
            mPresenter.setView(this);
        }

        if (null == mAdapter) {
            mAdapter = new ReviewAdapter(this);
            mAdapter.setOnLoadMoreListener(this);
        }
        // Guards attaching the layout manager, adapter and touch listener so each is attached
        // once.
        if (null == mLinearLayoutManager) {
            mLinearLayoutManager = new LinearLayoutManager(this);
            mRefreshRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRefreshRecyclerView.setAdapter(mAdapter);
            mRefreshRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                }
            });

        }

        // Drawing Icon
        Glide.with(this)
                .load(mLessionInfo.ThumbnailPath)
                .error(R.drawable.error_image)
                .fitCenter()
                .placeholder(R.drawable.empty_photo)
                .dontAnimate()
                .into(mTutorialIcon);

        // Painter
        if (NumberUtils.isNotEmpty(mLessionInfo.getPainterId())) {
            mPainterView.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(UserInfo.getUserInfo().getUserId())
                    .error(R.drawable.head_icon)
                    .fitCenter()
                    .placeholder(R.drawable.head_icon)
                    .dontAnimate()
                    .into(mHeadIcon);
            mTextViewPainterName.setText(mLessionInfo.getPainterName());
        }

        mTextViewTutorialName.setText(mLessionInfo.getText());
        // Labels are built inline: level 3 gives "Level 3", and a total step count of 12 gives "12
        // steps".
        mTextViewTutorialLvl.setText("Level " + mLessionInfo.getLevel());
        mTextViewTutorialSteps.setText(mLessionInfo.getTotalStep() + " steps");
        mTextViewDownloadCnt.setText("" + mLessionInfo.getDownloadCnt());
        mTextViewLikeCnt.setText("" + mLessionInfo.getFavorCnt());
        // Falls back to the source_default string when the original author is empty.
        mTextViewFromDes.setText(NumberUtils.isNotEmpty(mLessionInfo.getOriginalAuthor()) ?
                mLessionInfo.getOriginalAuthor() : getString(R.string.source_default));
        mTextViewFromUrl.setText(mLessionInfo.getOriginalUrl());


        // The local tutorial directory is the data dir plus the lesson path plus "/", the same
        // path enterEdit checks. Whether it exists picks the Open or the Download label.
        String path = StorageUtils.getTutorialDataDir() + mLessionInfo.path + "/";

        if (StorageUtils.fileExists(path)) {
            mBtnOpen.setText(R.string.open);
        } else {
            showDialog(this, getResources().getString(R.string.tipcontent));
            mBtnOpen.setText(R.string.download);
        }

        // Reviews are loaded only when the adapter holds no items; mAdapter was created just
        // above, so it cannot be null here.
        if (null == mAdapter || 0 ==mAdapter.getItemCount())
            mPresenter.startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume, so after a download finishes the button label switches to
        // Open.
        String path = StorageUtils.getTutorialDataDir() + mLessionInfo.path + "/";

        if (StorageUtils.fileExists(path)) {
            mBtnOpen.setText(R.string.open);
        } else {
            showDialog(this, getResources().getString(R.string.tipcontent));
            mBtnOpen.setText(R.string.download);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // The home arrow closes the screen instead of going to the parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        } else
            ret = super.onOptionsItemSelected(item);
        return ret;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_like:
                // Sends the like; the result arrives later as an Events.LikeInfo in onLikeInfo.
                UserUtil.tutorialPraise(mLessionInfo.getId());
                break;
            case R.id.textview_btn:
                // The ad is shown only when one has loaded, and enterEdit then runs when it closes;
                // otherwise enterEdit runs at once, so a missing ad never blocks opening.
                if (interAd.isAdLoaded()){
                    interAd.showAd();
                } else {
                    //没有广告也能进入
                    try {
                        enterEdit();
                    }catch (Exception e){
                        Toast.makeText(this,"教程受损,删除后重新下载",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this,DownloadActivity.class));
                        finish();
                    }
                }
                // The usage report is sent on a background thread whether or not an ad is shown,
                // so the network call stays off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DrawShowAPI.usage(mLessionInfo.getId());
                    }
                }).start();
                break;

            case R.id.fab_comment_edit:
                // The review dialog gets the lesson id as a string; a successful post comes back
                // as Events.CommentInfo in onCommentInfo.
                new ReviewDialog(this, ""+mLessionInfo.getId()).show();
                break;
            default:
                break;
        }
    }
    /**
     * Opens the painting screen through the Presenter singleton when the tutorial directory exists
     * locally; otherwise it downloads it first and opens the path that DownloadTask reports.
     */
    private void enterEdit() {
        final String remoteFile = mLessionInfo.path;
        String localDir = StorageUtils.getTutorialDataDir() + remoteFile + "/";

        if (StorageUtils.fileExists(localDir)) {
            LogUtil.logDebug("DrawingShow", "本地已有" + localDir);
            Presenter.getInstance().enterPaintingWithPath(TutorialInfoActivity.this,
                    localDir, mLessionInfo.getId());
        } else {
            LogUtil.logDebug("DrawingShow", "尝试下载" + remoteFile);
            // The dialog is shown before the task starts; onPre calls showProgress again, which
            // reuses the same dialog while mProgressDialog is not null.
            showProgress();

            // Executed with two arguments: the download URL that GlobalsUtil builds from the
            // lesson path, and the lesson path itself.
            new DownloadTask(this, new DownloadTask.Callback() {
                @Override
                public void onPre() {
                    showProgress();
                }

                @Override
                public void onProgUpdate(int prog) {
                    updateProgress(prog);
                }

                @Override
                public void onPost(boolean succ, String path) {
                    if (succ) {
                        // Broadcasts the finished download so that other subscribers can update.
                        EventBus.getDefault().post(new Events.LessonDownloadFinish(mLessionInfo));
                        // Enters only if the dialog was still showing. If the user cancelled it
                        // with back (it is cancelable), it is no longer showing, dimissProgress
                        // returns false and navigation is skipped.
                        if (dimissProgress()) {
                            Presenter.getInstance().enterPaintingWithPath(TutorialInfoActivity.this,
                                    path, mLessionInfo.getId());
                        }
                    } else {
                        dimissProgress();
                        Toast.makeText(TutorialInfoActivity.this,"Download failed",Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute(GlobalsUtil.getDownloadServerUrl(remoteFile, false), remoteFile);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError() {
        // Ends paging; the true argument asks BaseQuickAdapter to hide its load-more footer.
        mAdapter.loadMoreEnd(true);
    }

    @Override
    public void showEmpty() {
        // With no reviews, the count and list are hidden and the no-comment text is shown.
        mTextViewCommentCnt.setVisibility(View.GONE);
        mRefreshRecyclerView.setVisibility(View.GONE);
        mTextViewNoComment.setVisibility(View.VISIBLE);

        mAdapter.loadMoreEnd(true);
    }

    @Override
    public void showData(List<ReviewInfo> data, boolean isAdd, int totalCnt) {

        // Undoes an earlier showEmpty once there are reviews, for example after the first comment
        // is posted and the list reloads.
        if (totalCnt > 0){
            mTextViewCommentCnt.setVisibility(View.VISIBLE);
            mRefreshRecyclerView.setVisibility(View.VISIBLE);
            mTextViewNoComment.setVisibility(View.GONE);
        }

        String displayFormat = getString(R.string.comments_cnt);
        // Fills the comments_cnt format string with the server total; it is not the number of
        // items loaded so far.
        mTextViewCommentCnt.setText(String.format(displayFormat, totalCnt));

        // isAdd appends the next page; otherwise the list is replaced, as on the first load or a
        // reload.
        if (isAdd)
            mAdapter.addItems(data);
        else
            mAdapter.setItems(data);

        // Ends paging when the presenter has no further pages; otherwise it re-arms load-more for
        // the next scroll.
        if (!mPresenter.hasMore())
            loadComplete();
        else
            mAdapter.loadMoreComplete();
    }

    @Override
    public void showNoMoreData() {
        Snackbar.make(mRefreshRecyclerView, "No more datas!", Snackbar.LENGTH_SHORT).show();
    }

    private void loadComplete() {
        mAdapter.loadMoreEnd(true);
    }

    @Override
    public void showProgress() {
        // Created lazily and reused; it stays indeterminate until the first updateProgress call.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            //设置Content来显示进度
            mProgressDialog.setMessage(getString(R.string.downloading));
            //设置ProgressDialog 是否为不明确的状态
            mProgressDialog.setIndeterminate(true);

            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // The back button can cancel the dialog, but touches outside it do not.
            mProgressDialog.setCancelable(true);

            //设置点击进度对话框外的区域对话框不消失
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        mProgressDialog.show();
    }

    @Override
    public void updateProgress(int nProg) {
        if (null != mProgressDialog) {
            // The first progress update switches to a determinate 0–100 bar, so the value is a
            // percent: 42 fills 42 of 100.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // increase the progress bar
            mProgressDialog.setProgress(nProg);
        }
    }

    @Override
    public boolean dimissProgress() {
        boolean showing = false;
        if (null != mProgressDialog)
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                showing = true;
            }

        return showing;
    }


    /**
     * Ignored, because initData creates and binds the presenter itself.
     */
    @Override
    public void setPresenter(IVPTutorialInfo.IPresenter presenter) {
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void onLoadMoreRequested() {
        // Defers the page request to a later pass of the UI loop instead of running inside the
        // adapter callback; if loadNextPage returns false, paging is ended.
        mRefreshRecyclerView.post(new Runnable() {
            @Override public void run() {

                if (!mPresenter.loadNextPage()) {
                    loadComplete();
                }
            }
        });
    }

    /**
     * Called through EventBus with the result of the like request.
     */
    @Subscribe
    public void onLikeInfo(Events.LikeInfo likeInfo) {
        Snackbar.make(mRefreshRecyclerView,
                likeInfo.isSuccess ? R.string.send_success : R.string.send_fail,
                Snackbar.LENGTH_SHORT).show();

        if (likeInfo.isSuccess) {
            // The count is raised locally by one instead of being refetched (7 becomes 8), and the
            // icon is refreshed from UserInfo.
            mLessionInfo.setFavorCnt(mLessionInfo.getFavorCnt() + 1);
            mTextViewLikeCnt.setText("" + mLessionInfo.getFavorCnt());
            mImageViewLike.setImageResource(
                    UserInfo.getUserInfo().isLiked(mLessionInfo.getId()) ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        }
    }

    @Subscribe
    public void onCommentInfo(Events.CommentInfo commentInfo) {

        // After a successful comment, the reviews reload from the start, so showData replaces the
        // list.
        if (commentInfo.isSuccess) {
            mPresenter.startLoading();
        }
    }

    @Override
    protected void onDrawerGallery() {
        // finish is called before the drawer navigation so that this detail screen is not left
        // behind the new one.
        finish();
        super.onDrawerGallery();
    }

    @Override
    protected void onDrawerDownload() {
        finish();
        super.onDrawerDownload();
    }


    private void showGuide() {
        // The guide steps are the like icon, the comment button and the Open button, with 450 ms
        // between steps and each dismissed on touch.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(450); // delay between each showcase view
        config.setDismissOnTouch(true);

        final MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(mImageViewLike)
                .setContentText(getResources().getString(R.string.guide_zan))
                .setDismissText("End")
                .setDismissOnTouch(true)
                .setOnDissmissListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing this step empties the sequence's pending queue.
                        sequence.mShowcaseQueue.clear();
                    }
                })
                .build());
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(mFabCommentEdit)
                .setContentText(getResources().getString(R.string.guide_pinglun))
                .setDismissText("End")
                .setDismissOnTouch(true)
                .setOnDissmissListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sequence.mShowcaseQueue.clear();
                    }
                })
                .build());

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(mBtnOpen)
                .setDismissOnTouch(true)
                .setDismissText("End")
                .setOnDissmissListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sequence.mShowcaseQueue.clear();
                    }
                })
                .setContentText(getResources().getString(R.string.guide_click))
                .withCircleShape()
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                        try {
                            enterEdit();
                        }catch (Exception e){
                            Toast.makeText(TutorialInfoActivity.this,"教程受损,删除后重新下载",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(TutorialInfoActivity.this,DownloadActivity.class));
                            finish();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DrawShowAPI.usage(mLessionInfo.getId());
                            }
                        }).start();
                    }
                })
                .build());

        // Starts the sequence with the ID set above.
        sequence.start();
    }
}
