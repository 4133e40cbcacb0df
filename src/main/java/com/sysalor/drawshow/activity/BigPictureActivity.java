/*
 * Shows one artwork full screen, either a tutorial or a user submission, chosen by an intent flag
 * read in onCreate before initView and initData run. initData loads the large image behind a
 * thumbnail and sets the like and favourite icons from the passed bean. The toolbar menu opens a
 * bottom sheet offering source details or a report. Every button tap goes to onViewClicked, which
 * updates the bean and icon before calling the server, saves the image to the gallery, or swaps in
 * the full-resolution file. The rl_progress overlay marks a download or HD load in progress, and
 * the back key hides it before it leaves the screen.
 */
package com.sysalor.drawshow.activity;

import com.sysalor.drawshow.util.BitmapUtils;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.SubmitDetailDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.GlideUtil;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.util.SubmitUtil;
import com.sysalor.drawshow.util.TimeUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.TutorialUtil;
import com.sysalor.drawshow.util.UrlUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BigPictureActivity extends BaseActivity {
    @BindView(R.id.photoView)
    PhotoView photoView;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.share)
    NoBlockedImageView share; // 分享
    @BindView(R.id.praise)
    NoBlockedImageView praise; // 点赞
    @BindView(R.id.favorited)
    NoBlockedImageView favorited; // 收藏
    @BindView(R.id.hd)
    NoBlockedImageView hd;
    @BindView(R.id.download)
    NoBlockedImageView download;
    /**
     * Favourite state copied from the bean in initData; the favorited click handler reads and
     * toggles the bean directly.
     */
    private boolean isFavorited;

    /**
     * Only one of the two beans is set, picked by mIsTutorials, and the other stays null, so every
     * use branches on mIsTutorials first.
     */
    private WorkBean.ListBean mTutorialBean;
    private boolean mIsTutorials;
    private WorkBean.ListBean mSubmitBean;
    /**
     * Absolute path of the saved submission image, set when a submission download starts and read
     * by its callback to refresh the gallery.
     */
    private String submitFileName;

    /**
     * Becomes true once the full-resolution submission image is shown, after which the hd button
     * does nothing.
     */
    private boolean isHDPicture;

    /**
     * Held as a field so each button listener inside the sheet can dismiss the sheet that holds
     * it.
     */
    private BottomSheetHolder bottomMenuDialog;

    /**
     * Needs the bean that matches mIsTutorials, so onCreate must read the intent before calling
     * this.
     */
    private void initData() {

        // Tutorials show the snapshot, with a thumbnail built from the same file name; submissions
        // show the mid-size file, with the min-size file as the thumbnail, so a small preview
        // appears while the larger image arrives.
        GlideHelper.with(mContext)
                .load(
                        mIsTutorials ?
                                UrlUtil.getImageUrlTutorialSnapShot(mTutorialBean.getFileName())
                                : UrlUtil.getImageUrlSubmit(mSubmitBean.getMidFileName()) // 加载大图
                )
                .thumbnail(GlideHelper.with(mContext).load(mIsTutorials ?
                        UrlUtil.getImageUrlTutorialThubmail(mTutorialBean.getFileName())
                        : UrlUtil.getImageUrlSubmit(mSubmitBean.getMinFileName()))) //加载缩略图
                .into(photoView);
        // Gives every action button press feedback.
        PressAnimationHelper.attachPressAnimation(share);
        PressAnimationHelper.attachPressAnimation(praise);
        PressAnimationHelper.attachPressAnimation(download);
        PressAnimationHelper.attachPressAnimation(hd);
        PressAnimationHelper.attachPressAnimation(favorited);

        // Both icons start from the flags carried in the bean passed by the intent.
        boolean isLike = mIsTutorials ? mTutorialBean.isLiked() : mSubmitBean.isLiked();
        praise.setImageResource(isLike ? R.mipmap.like_selected : R.mipmap.like);
        isFavorited = mIsTutorials ? mTutorialBean.isFavorited() : mSubmitBean.isFavorited();
        favorited.setImageResource(isFavorited ? R.mipmap.bg_favorited : R.mipmap.bg_favorit);
        // The hd handler only builds submission URLs, so the button is hidden for tutorials.
        if (mIsTutorials) {
            hd.setVisibility(View.GONE);
        }

    }

    /**
     * Tapping the photo and pressing the toolbar's navigation icon both go through onBackPressed,
     * so an open progress overlay is hidden before the screen closes.
     */
    private void initView() {
        photoView.setOnPhotoTapListener((view, x, y) -> //点击图片关闭大图
                onBackPressed());

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The dots item comes from the menu inflated in onCreateOptionsMenu; selecting it builds a
        // new bottom sheet each time, and returning false leaves the event unconsumed.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.dots) {
                bottomMenuDialog = new BottomSheetHolder.Builder(mContext)
                        .addButton(R.string.submit_detail, view -> {
                            // Dismisses the sheet first, then fills the details dialog with the
                            // name, source name, source URL and formatted creation time of
                            // whichever bean is active.
                            bottomMenuDialog.dismiss();
                            String title = mIsTutorials ? mTutorialBean.getName() : mSubmitBean.getName();
                            // Tutorials and submissions keep their source fields under different
                            // getter names.
                            String copyRight = mIsTutorials ? mTutorialBean.getReferName() : mSubmitBean.getReferWorksName();
                            String url = mIsTutorials ? mTutorialBean.getReferUrl() : mSubmitBean.getReferWorksUrl();
                            String time = mIsTutorials ? mTutorialBean.getCreateTime() : mSubmitBean.getCreateTime();
                            SubmitDetailDialog dialog = new SubmitDetailDialog(mContext)
                                    .setTitleText(getString(R.string.sources_name))
                                    .setTitle(title)
                                    .setCopyRight(copyRight)
                                    .setUrl(url)
                                    .setTime(TimeUtil.Time_MM_dd_yyyy(time))
                                    .create();
                            // The dialog is skipped if the activity is already finishing.
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        })
                        .addButton(R.string.report, view -> {
                            bottomMenuDialog.dismiss();
                            // Tutorials are reported as a subject and submissions as a source,
                            // each by its id as a string, in a dialog fragment tagged report.
                            if (!isFinishing()) {
                                (mIsTutorials
                                        ? new ReportDialog().withReportSubject(mTutorialBean.getId() + "")
                                        : new ReportDialog().withReportSource(mSubmitBean.getId() + "")).show(getSupportFragmentManager(), "report");
                            }
                        })
                        .build();
                if(!isFinishing()) {
                    bottomMenuDialog.show();
                }

            }
            return false;
        });

    }

    /**
     * Tells the user the save finished and broadcasts a media-scanner request so the file shows in
     * the gallery; the argument must be a file path because it is wrapped with Uri.fromFile.
     */
    private void updateGallery(String submitFileName) {
        ToastUtil.makeText(mContext.getString(R.string.bigpic_1)).show();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(submitFileName));
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * While the progress overlay is visible, back only hides it and a second press leaves; the
     * null check covers the field when the views are not bound.
     */
    @Override
    public void onBackPressed() {
        if (rl_progress != null && rl_progress.getVisibility() == View.VISIBLE) {
            rl_progress.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * setContentView must come before ButterKnife.bind so the views exist, and the bean must be
     * read from the intent before initView and initData use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusNavigation();
        setContentView(R.layout.activity_big_pic_new);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_bigpicture);
        pageCode = 1003;

        mHasDrawer = false;
        // The key IsTutroial decides which extra holds the bean, so callers must use the same
        // spelling; a missing flag means a submission.
        mIsTutorials = getIntent().getBooleanExtra("IsTutroial", false);
        if (mIsTutorials) {
            mTutorialBean = (WorkBean.ListBean) getIntent().getSerializableExtra("TutorialBean");
        } else {
            mSubmitBean = (WorkBean.ListBean) getIntent().getSerializableExtra("SubmitBean");
        }

        initView();
        initData();
    }


    /**
     * Inflates the setting menu that supplies the dots item handled in initView; returning true
     * shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    /**
     * Single dispatcher for every view bound in the view binding; a photoView click does nothing
     * here because closing on tap comes from the photo-tap listener set in initView.
     */
    @OnClick({R.id.share, R.id.praise, R.id.download, R.id.favorited, R.id.hd, R.id.photoView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photoView:
                break;
            // Submissions are shared only when their bean is present; tutorials go to the tutorial
            // share screen.
            case R.id.share:
                if (mIsTutorials) {
                    TutorialUtil.getInstance().startShareActivity(mContext, mTutorialBean);
                } else if (mSubmitBean != null) {
                    SubmitUtil.getInstance().startShareActivity(mContext ,mSubmitBean);
                }
                break;
            case R.id.praise:
                // A like can only be added: an already-liked bean returns at once. The icon and
                // bean flag change before the server call, and Events.Praise puts the id in the
                // slot for its kind with zero in the other slot.
                if (mIsTutorials) {
                    if (mTutorialBean.isLiked()) {
                        return;
                    }
                    praise.setImageResource(R.mipmap.like_selected);
                    mTutorialBean.setLiked(true);
                    UserUtil.tutorialPraise(Integer.parseInt(mTutorialBean.getId()));
                    EventBus.getDefault().post(new Events.Praise(Integer.parseInt(mTutorialBean.getId()), 0));
                } else {
                    if (mSubmitBean.isLiked()) {
                        return;
                    }
                    praise.setImageResource(R.mipmap.like_selected);
                    mSubmitBean.setLiked(true);
                    UserUtil.submitPraise(TextUtils.isEmpty("" + mSubmitBean.getId()) ? 0 : Integer.parseInt("" + mSubmitBean.getId()));
                    EventBus.getDefault().post(new Events.Praise(0, Integer.parseInt(mSubmitBean.getId())));
                }
                break;
            case R.id.download:
                // A submission downloads only when its status is "1"; any other status shows the
                // bean's own message and stops before the overlay appears.
                if (!mIsTutorials) {
                    if (!"1".equals(mSubmitBean.getStatus())) {
                        mSubmitBean.judgmentSubmitStatusAndToast();
                        return;
                    }
                }
                // The overlay stays up until the save callback's onNext hides it.
                rl_progress.setVisibility(View.VISIBLE);

                GlideUtil glideUtil;
                SubscriberCallBack<String> subscriberCallBack;

                String mBasePath;
                // Submissions are saved under the DrawShow folder of the storage root, and this
                // path feeds submitFileName.
                mBasePath = StorageUtils.getRootPath() + "DrawShow/";

                if (mIsTutorials) {
                    // The file name joins name and id, so a tutorial named Cat with id 7 saves as
                    // Cat7.png; the watermark flag follows the VIP check, but the watermark text
                    // is empty.
                    glideUtil = new GlideUtil()
                            .setSaveFileName(mTutorialBean.getName() + mTutorialBean.getId() + ".png")
                            .setImageUrl(UrlUtil.getImageUrlTutorialSnapShot(mTutorialBean.getFileName()))
                            .needWaterMark(!BitmapUtils.isVip2())
                            .setWaterMark(""); //教程下载不要水印
                    // The tutorial callback refreshes the gallery with the path the save reports.
                    subscriberCallBack = new SubscriberCallBack<String>() {
                        @Override
                        public void onNext(String submitFileName) {
                            rl_progress.setVisibility(View.GONE);
                            updateGallery(submitFileName);
                        }
                    };
                } else {
                    // Submissions build the target path up front with the same name-plus-id
                    // pattern, and their callback reads this field, not its argument.
                    submitFileName = new File(mBasePath + mSubmitBean.getName() + mSubmitBean.getId() + ".png").getAbsolutePath();
                    // Saves the full-size file, watermarked with the author's user name when the
                    // VIP check says a watermark is needed.
                    glideUtil = new GlideUtil()
                            .setSaveFileName(mSubmitBean.getName() + mSubmitBean.getId() + ".png")
                            .setImageUrl(UrlUtil.getImageUrlSubmit(mSubmitBean.getFileName()))
                            .setWaterMark(mSubmitBean.getUserName())
                            .needWaterMark(!BitmapUtils.isVip2());

                    subscriberCallBack = new SubscriberCallBack<String>() {
                        @Override
                        public void onNext(String submitFileName) {
                            // After the save, reports the download to the server with the
                            // logged-in user's id and the submission id, then refreshes the
                            // gallery.
                            rl_progress.setVisibility(View.GONE);
                            //统计下载次数
                            DsApi.getInstance().countPraviteWorksDownloaded(BigPictureActivity.this, App.getInstance().getsUser().getCustInfo().getId(), Integer.parseInt(mSubmitBean.getId()));
                            updateGallery(BigPictureActivity.this.submitFileName);
                        }
                    };
                }
                // Starts the fetch and save; only onNext hides the overlay.
                glideUtil.getFile(this, subscriberCallBack);
                break;
            //点击收藏
            case R.id.favorited:
                // Favouriting needs a logged-in user; otherwise a toast is shown and nothing
                // changes.
                if (!UserUtil.isLogined()) {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    break;
                }

                // The bean flag and icon flip at once and the new state is sent to the server;
                // only a success code of "000" posts Events.Favorited and shows the added or
                // removed toast.
                if (mIsTutorials) {
                    mTutorialBean.setFavorited(!mTutorialBean.isFavorited());
                    favorited.setImageResource(mTutorialBean.isFavorited() ? R.mipmap.bg_favorited : R.mipmap.bg_favorit);
                    DsApi.getInstance().favoriteTutorial(this, mTutorialBean.isFavorited(),
                            mTutorialBean.getId(), new SubscriberCallBack<BaseBean>() {
                                @Override
                                public void onNext(BaseBean baseBean) {
                                    if ("000".equals(baseBean.getSuccess())) {
                                        // The tutorial id goes in the first slot with zero in the
                                        // second; the submission branch uses the opposite order.
                                        EventBus.getDefault().post(new Events.Favorited(Integer.parseInt(mTutorialBean.getId()), 0, mTutorialBean.isFavorited()));
                                        ToastUtil.makeText(mTutorialBean.isFavorited() ? getString(R.string.collect_success) : getString(R.string.collect_cancel)).show();
                                    }
                                }
                            });
                } else {
                    mSubmitBean.setFavorited(!mSubmitBean.isFavorited());
                    favorited.setImageResource(mSubmitBean.isFavorited() ? R.mipmap.bg_favorited : R.mipmap.bg_favorit);
                    DsApi.getInstance().favoriteSubmit(this, mSubmitBean.isFavorited(),
                            mSubmitBean.getId(), new SubscriberCallBack<BaseBean>() {
                                @Override
                                public void onNext(BaseBean baseBean) {
                                    if ("000".equals(baseBean.getSuccess())) {
                                        EventBus.getDefault().post(new Events.Favorited(0, Integer.parseInt(mSubmitBean.getId()), mSubmitBean.isFavorited()));
                                        ToastUtil.makeText(mSubmitBean.isFavorited() ? getString(R.string.collect_success) : getString(R.string.collect_cancel)).show();
                                    }
                                }
                            });
                }
                break;
            // Loads the full-size submission file once; a success sets isHDPicture to block
            // repeats, while a failure only hides the overlay, so a later tap tries again.
            case R.id.hd:
                if (isHDPicture) {
                    break;
                }
                rl_progress.setVisibility(View.VISIBLE);
                SimpleTarget<Drawable> simpleTarget =
                        new SimpleTarget<Drawable>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                                photoView.setImageDrawable(resource);
                                isHDPicture = true;
                                rl_progress.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                rl_progress.setVisibility(View.GONE);
                            }
                        };
                // The request sends the system http.agent value as User-Agent, and the mid-size
                // file serves as the thumbnail while the full file loads.
                GlideUrl glideUrl = new GlideUrl(
                        UrlUtil.getImageUrlSubmit(mSubmitBean.getFileName()),
                        new LazyHeaders.Builder()
                                .addHeader("User-Agent", System.getProperty("http.agent"))
                                .build());
                GlideHelper.with(mContext).load(glideUrl)
                        .thumbnail(GlideHelper.with(mContext).load(UrlUtil.getImageUrlSubmit(mSubmitBean.getMidFileName()))) //加载缩略图
                        .into(simpleTarget);
                break;

            default:
                break;
        }
    }
}
