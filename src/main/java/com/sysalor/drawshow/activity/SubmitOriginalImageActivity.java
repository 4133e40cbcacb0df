/*
 * Shows one submitted work full-screen in a zoomable PhotoView and lets the user like, favourite,
 * share, report, load the full-size image or download it. The work arrives as a serialized extra
 * written by launch and is held in the submitBean LiveData. Its observer reloads the image and
 * refreshes the like and favourite icons, so onViewClicked changes that same bean and pushes it
 * back with setValue to redraw. The mRlProgress overlay marks an HD load or a download in
 * progress, and onBackPressed hides it before anything else. hdLoaded records that the full-size
 * image is on screen; it blocks repeat HD loads and decides which file a download picks.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.ad.AdManager;
import com.sysalor.drawshow.ad.DsAdBean;
import com.sysalor.drawshow.analytics.AnalyticsLogger;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.manager.CacheManager;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.ImageDownloadTask;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.CommunityActions;
import com.sysalor.drawshow.util.MediaStoreUtils;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.service.IntSize;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class SubmitOriginalImageActivity extends BaseAppCompatActivity {


    @BindView(R.id.iv_photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_progress)
    RelativeLayout mRlProgress;
    @BindView(R.id.iv_wx_share)
    NoBlockedImageView mIVShare;
    @BindView(R.id.nbiv_praise)
    NoBlockedImageView mIvPraise;
    @BindView(R.id.iv_favorited)
    NoBlockedImageView mIvFavorited;
    @BindView(R.id.iv_HD)
    NoBlockedImageView mHd;
    @BindView(R.id.iv_download)
    NoBlockedImageView mIvDownload;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();

        setContentView(R.layout.activity_submit_original_image);
        ButterKnife.bind(this);
        showDrawer = false;
        prePageName = getString(R.string.anal_original);
        initView();
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The bean comes from the "SubmitBean" extra that launch writes. Because it is set before
        // observe, the observer receives it once this activity is started, which draws the first
        // image.
        submitBean.setValue((WorkBean.ListBean) getIntent().getSerializableExtra("SubmitBean"));
        submitBean.observe(this, listBean -> {
            if (listBean != null) {
                // The mid-size file is the main image and the smallest file is its thumbnail,
                // shown while the main one loads. Both names go through
                // UrlHelper.buildWorkImageUrl.
                GlideHelper.with(context)
                        .load(UrlHelper.buildWorkImageUrl(listBean.getMidFileName()))
                        .thumbnail(GlideHelper.with(context)
                                .load(UrlHelper.buildWorkImageUrl(listBean.getMinFileName())))
                        .into(mPhotoView);
                // The icons only mirror the bean's flags, so a like or favourite click becomes
                // visible once the bean is set again at the end of onViewClicked.
                mIvPraise.setImageResource(listBean.isLiked() ? R.mipmap.ic_praise_check : R.mipmap.ic_praise_normal);
                mIvFavorited.setImageResource(listBean.isFavorited() ? R.mipmap.ic_detail_favorited : R.mipmap.ic_detail_favorited_no);
            }
        });

        PressAnimationHelper.attachPressAnimation(mIVShare);
        PressAnimationHelper.attachPressAnimation(mIvPraise);
        PressAnimationHelper.attachPressAnimation(mIvDownload);
        PressAnimationHelper.attachPressAnimation(mHd);
        PressAnimationHelper.attachPressAnimation(mIvFavorited);
        // A tap on the photo acts like back, so while the overlay is visible it only hides the
        // overlay.
        mPhotoView.setOnPhotoTapListener((view, x, y) -> {
            onBackPressed();
        });
    }

    /**
     * Passes the caller's prePageName and the work as extras. On API 16 and above, sharedView is
     * animated into the new screen under the transition name from R.string.transition_image.
     */
    public static void launch(BaseAppCompatActivity context, WorkBean.ListBean listBean, View sharedView) {
        Intent intent = new Intent(context, SubmitOriginalImageActivity.class);
        intent.putExtra("prePageName",context.prePageName);
        intent.putExtra("SubmitBean", listBean);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context, sharedView, context.getString(R.string.transition_image)).toBundle());
        else
            context.startActivity(intent);
    }

    /**
     * Holds the work being shown. Every handler reads it with getValue, and the like and favourite
     * branches write it back to trigger a redraw.
     */
    private MutableLiveData<WorkBean.ListBean> submitBean = new MutableLiveData<>();


    @Override
    public void onBackPressed() {
        // While the progress overlay is visible, back only hides it. Nothing cancels the HD load
        // or download, so that work keeps running.
        if (mRlProgress.getVisibility() == View.VISIBLE) {
            mRlProgress.setVisibility(View.GONE);
        } else {
            // Looks up the ad config cached under "dsad_submit_original_exit". If AdManager holds
            // a ready ad for it and that ad is an AdMob interstitial, the ad is shown and the
            // activity finishes when the ad is closed.
            DsAdBean adBean = (DsAdBean) CacheManager.get(App.getContext()).getAsObject("dsad_submit_original_exit");
            if (adBean != null) {
                Object object = AdManager.getInstance()
                        .getCache(adBean);
                if (object != null) {
                    if (object instanceof com.google.android.gms.ads.InterstitialAd) {
                        com.google.android.gms.ads.InterstitialAd admobAd = (com.google.android.gms.ads.InterstitialAd) object;
                        admobAd.show();
                        admobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        });
                    }
                }

            }
            // Asks for a new ad for config "7" and stores it under the same key, so a later exit
            // has one ready. This runs on every back press that reaches this branch, whether or
            // not an ad was shown.
            loadAdAndStore(AdManager.getInstance()
                    .getConfigs("7"), "dsad_submit_original_exit");

            // Default back handling runs only when isExitAllowed() returns true. When it returns
            // false and an interstitial was shown, the interstitial's onAdClosed is what finishes
            // the activity.
            if (App.getInstance().isExitAllowed())
                super.onBackPressed();
        }
    }

    /**
     * Set once the full-size image has been drawn and never reset. As a result the HD load runs at
     * most once per activity, and later downloads prefer the full-size file.
     */
    private boolean hdLoaded;

    /**
     * Kept as a field so the button callbacks, which are created before the sheet exists, can
     * dismiss it. It is rebuilt on every menu selection.
     */
    private BottomSheetHolder optionsDialog;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_detail_large_image,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);

        // Logs the action, closes the sheet and builds a message dialog. The dialog shows the
        // work's name, the name and URL of the work it refers to, and its creation time formatted
        // by DateUtils.formatDotDate.
        builder.addButton(R.string.copyright_statement, v -> {
            WorkBean.ListBean listBean = submitBean.getValue();
            AnalyticsLogger.getInstance().logDetailLargeDetail(listBean.getId(),listBean.getName());
            optionsDialog.dismiss();
            MessageDialogBuilder copyrightBuilder = new MessageDialogBuilder(context);
            copyrightBuilder.setTitle(getString(2131821110));
            copyrightBuilder.setMessage(listBean.getName());
            copyrightBuilder.setNote(listBean.getReferWorksName());
            copyrightBuilder.setHint(listBean.getReferWorksUrl());
            copyrightBuilder.setFooter(DateUtils.formatDotDate(listBean.getCreateTime()));
            MessageDialogBuilder copyright = copyrightBuilder.build();

            // The dialog is shown only if the activity is not finishing, which avoids showing a
            // window on a screen that is going away.
            if (!isFinishing())
                copyright.show();
        });
        // Closes the sheet and opens ReportDialog with the work's id as the report source, again
        // only while the activity is not finishing.
        builder.addButton(R.string.report, view -> {
            optionsDialog.dismiss();
            if (!isFinishing()) {
                WorkBean.ListBean listBean = submitBean.getValue();
                ReportDialog report = new ReportDialog();
                report.withReportSource(listBean.getId());
                report.show(getSupportFragmentManager(), "report");
            }
        });
        optionsDialog = builder.build();

        if (!isFinishing()) {
            optionsDialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * All five action buttons route here. Branches that change the bean break out to the final
     * setValue, and the rest return before it.
     */
    @OnClick({R.id.iv_wx_share, R.id.nbiv_praise, R.id.iv_favorited, R.id.iv_HD, R.id.iv_download})
    public void onViewClicked(View v) {
        WorkBean.ListBean listBean = submitBean.getValue();
        switch (v.getId()) {
            case R.id.iv_wx_share:
                AnalyticsLogger.getInstance().logDetailLargeShare(listBean.getId(),listBean.getName());
                CommunityActions.getInstance().share(context, listBean);
                return;
            case R.id.nbiv_praise:
                // A like cannot be undone here: pressing it on a work that is already liked
                // returns with no change. A new like sets the flag locally, passes the numeric id
                // to UserHelper.setCollectionType and posts IntSize(0, id) on the default
                // EventBus.
                if (!listBean.isLiked()) {
                    AnalyticsLogger.getInstance().logDetailLargeLike(listBean.getId(),listBean.getName());
                    listBean.setLiked(true);
                    UserHelper.setCollectionType(Integer.parseInt(listBean.getId()));
                    EventBus.getDefault().post(new IntSize(0, Integer.parseInt(listBean.getId())));
                } else {
                    return;
                }
                break;
            case R.id.iv_favorited:
                // Favouriting requires UserHelper.isTeacherAccount() to return true. Otherwise the
                // user gets a need-login toast and LoginActivity is opened, and the bean is left
                // unchanged.
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(R.string.need_login).show();
                    LoginActivity.start((BaseAppCompatActivity) context);
                    return;
                } else {
                    // The flag is flipped before the request, and the setValue below redraws the
                    // icon at once. The request sends the new state. Only a "000" success posts
                    // Events.Favorited and shows a toast, so a failed request leaves the flipped
                    // flag in place.
                    listBean.setFavorited(!listBean.isFavorited());
                    AnalyticsLogger.getInstance().logDetailLargeCollect(listBean.getId(),listBean.getName());
                    ServerApi.getInstance().putCollectWork(this, listBean.isFavorited(), listBean.getId(), new ApiSubscriber<BaseBean>() {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            if ("000".equals(baseBean.getSuccess())) {
                                EventBus.getDefault().post(new Events.Favorited(0, Integer.parseInt(listBean.getId()), listBean.isFavorited()));
                                CustomToast.makeText(getString(listBean.isFavorited() ? R.string.collect_success : R.string.remove_collect)).show();
                            }
                        }
                    });
                }
                break;
            case R.id.iv_HD:
                AnalyticsLogger.getInstance().logDetailLargeHd(listBean.getId(),listBean.getName());
                // The press is logged every time, but the load starts only while hdLoaded is
                // false. The overlay shows during the load and is hidden on success or failure.
                if (hdLoaded)
                    return;
                else {
                    mRlProgress.setVisibility(View.VISIBLE);

                    // A custom target is used instead of into(mPhotoView) so its callbacks can set
                    // hdLoaded and hide the overlay.
                    SimpleTarget<Drawable> hdTarget = new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            mRlProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mPhotoView.setImageDrawable(resource);
                            hdLoaded = true;
                            mRlProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                    };

                    String hdUrl = UrlHelper.buildWorkImageUrl(listBean.getFileName());

                    // The full-size request sends the http.agent system property as its User-Agent
                    // header through LazyHeaders. The mid-size file serves as its thumbnail.
                    GlideUrl glideUrl = new GlideUrl(hdUrl, new LazyHeaders.Builder().addHeader("User-Agent", System.getProperty("http.agent")).build());
                    GlideHelper.with(context)
                            .load(glideUrl)
                            .thumbnail(GlideHelper.with(context)
                                    .load(UrlHelper.buildWorkImageUrl(listBean.getMidFileName())))
                            .into(hdTarget);
                }
                return;
            case R.id.iv_download:
                // Downloads run only when the work's status is "1". Any other status goes to
                // judgmentSubmitStatusAndToast instead.
                if (!"1".equals(listBean.getStatus())) {
                    listBean.judgmentSubmitStatusAndToast();
                } else {
                    mRlProgress.setVisibility(View.VISIBLE);
                    AnalyticsLogger.getInstance().logDetailLargeDownload(listBean.getId(),listBean.getName());

                    String rootPath = StorageUtils.getRootPath() + "DrawShow/";
                    String url;
                    String fileName;
                    // After an HD load the full-size file is preferred; otherwise the mid-size
                    // file is preferred. Each falls back to the other when the preferred name is
                    // empty. Full-size files get an "_HD" suffix: a work named "Cat" with id "12"
                    // saves as "Cat12_HD.png" from the full-size file or "Cat12.png" from the
                    // mid-size one.
                    if (hdLoaded) {
                        if (TextUtils.isEmpty(listBean.getFileName())) {
                            url = listBean.getMidFileName();
                            fileName = listBean.getName() + listBean.getId() + ".png";
                        } else {
                            url = listBean.getFileName();
                            fileName = listBean.getName() + listBean.getId() + "_HD.png";
                        }
                    } else {
                        if (!TextUtils.isEmpty(listBean.getMidFileName())) {
                            url = listBean.getMidFileName();
                            fileName = listBean.getName() + listBean.getId() + ".png";
                        } else {
                            url = listBean.getFileName();
                            fileName = listBean.getName() + listBean.getId() + "_HD.png";
                        }
                    }
                    // Both names are empty, so there is nothing to fetch: the overlay is hidden
                    // and the handler stops.
                    if (TextUtils.isEmpty(url)) {
                        mRlProgress.setVisibility(View.GONE);
                        return;
                    }
                    String targetPath = rootPath + fileName;

                    File target = new File(targetPath);

                    ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                    imageDownloadTask.setFileName(fileName);
                    imageDownloadTask.setUrl(UrlHelper.buildWorkImageUrl(url));
                    imageDownloadTask.setUserName(listBean.getUserName());
                    // The task gets the file name, the full URL and the author's user name. A
                    // watermark is requested unless BitmapUtils.isVip2() returns true.
                    imageDownloadTask.setWatermark(!BitmapUtils.isVip2());
                    // On success the overlay hides, the download is recorded on the server with
                    // the signed-in user's id and the work id, and the saved Uri is scanned into
                    // the media store. On error the base handling runs and then the overlay hides.
                    imageDownloadTask.download(this, new ApiSubscriber<Uri>() {
                        @Override
                        public void onNext(Uri uri) {
                            mRlProgress.setVisibility(View.GONE);
                            ServerApi.getInstance().recordDownload(SubmitOriginalImageActivity.this, App.getInstance().getsUser().getCustInfo().getId(), Integer.parseInt(listBean.getId()));
                            MediaStoreUtils.scanMediaFile(SubmitOriginalImageActivity.this, uri);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mRlProgress.setVisibility(View.GONE);
                        }
                    });
                }
                return;
            default:
                return;
        }
        // Only the like and favourite branches reach this line. Setting the same bean object again
        // makes the observer reload the image and both icons.
        submitBean.setValue(listBean);
    }


}
