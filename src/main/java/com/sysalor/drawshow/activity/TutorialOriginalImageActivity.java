/*
 * Shows one tutorial's image full screen, with buttons to share, like, favorite and download it,
 * and an options sheet for details and reporting. The tutorial arrives as a serialized extra
 * written by openImage() and goes into beanHolder. An observer redraws the image and the like and
 * favorite icons each time a value is set. Click handlers read the current value, change it and
 * set it back so the icons refresh. A download instead shows a progress overlay, which back press
 * hides.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.BaseBean;
import com.sysalor.drawshow.bean.WorkBean;
import com.sysalor.drawshow.dialog.BottomSheetHolder;
import com.sysalor.drawshow.dialog.MessageDialogBuilder;
import com.sysalor.drawshow.dialog.ReportDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.ImageDownloadTask;
import com.sysalor.drawshow.service.Events;
import com.sysalor.drawshow.service.IntSize;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.DateUtils;
import com.sysalor.drawshow.util.MediaStoreUtils;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.UserHelper;
import com.sysalor.drawshow.util.WorkActionHelper;
import com.sysalor.drawshow.view.NoBlockedImageView;
import com.github.chrisbanes.photoview.PhotoView;

import org.greenrobot.eventbus.EventBus;

public class TutorialOriginalImageActivity extends BaseAppCompatActivity {

    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.share)
    NoBlockedImageView share;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.praise)
    NoBlockedImageView praise;
    @BindView(R.id.favorited)
    NoBlockedImageView favorited;
    @BindView(R.id.hd)
    NoBlockedImageView hd;
    @BindView(R.id.download)
    NoBlockedImageView download;

    /**
     * Rebuilt on each options selection; the button callbacks dismiss the sheet through this
     * field, which by then holds the one just built.
     */
    private BottomSheetHolder optionsDialog;


    /**
     * Current tutorial; observed in initView(), so every setValue re-renders the image and the two
     * toggle icons.
     */
    private MutableLiveData<WorkBean.ListBean> beanHolder = new MutableLiveData<>();

    private void initView() {
        // Goes through onBackPressed, so a tap on the photo first hides a visible progress overlay
        // before it closes the screen.
        photoView.setOnPhotoTapListener((view, x, y) -> onBackPressed());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // This extra key must match the one openImage() writes.
        beanHolder.setValue((WorkBean.ListBean) getIntent().getSerializableExtra("TutorialBean"));
        // The observer is tied to this activity's lifecycle, so it fires only while the activity
        // is started; a null bean leaves the views as they are.
        beanHolder.observe(TutorialOriginalImageActivity.this, bean -> {
            if (bean != null) {
                // The thumbnail request loads the smaller image for the same file name and shows
                // it until the full snapshot arrives.
                GlideHelper.with(context)
                        .load(UrlHelper.buildLessonSnapshotUrl(bean.getFileName()))
                        .thumbnail(GlideHelper.with(context).load(UrlHelper.buildLessonThumbnailUrl(bean.getFileName())))
                        .into(photoView);
                // Each icon picks one of two drawables from the bean's flag, so the icons change
                // only when beanHolder gets a value.
                praise.setImageResource(bean.isLiked() ? 2131689695 : 2131689694);
                favorited.setImageResource(bean.isFavorited() ? 2131689494 : 2131689493);
            }
        });

        // hd stays hidden here, although it still gets the press animation below.
        hd.setVisibility(View.GONE);

        PressAnimationHelper.attachPressAnimation(share);
        PressAnimationHelper.attachPressAnimation(praise);
        PressAnimationHelper.attachPressAnimation(download);
        PressAnimationHelper.attachPressAnimation(hd);
        PressAnimationHelper.attachPressAnimation(favorited);
    }

    /**
     * On API 16 and above the start uses a shared-element transition from transitionView, under
     * the name held in a string resource.
     */
    public static void openImage(BaseAppCompatActivity activity, WorkBean.ListBean bean, View transitionView) {
        Intent intent = new Intent(activity, TutorialOriginalImageActivity.class);

        intent.putExtra("prePageName", activity.currentPageName);
        intent.putExtra("TutorialBean", bean);

        if (Build.VERSION.SDK_INT >= 16) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    transitionView,
                    activity.getString(2131821166));
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first dismisses the download overlay if it is visible; only the next back leaves
        // the screen.
        if (rlProgress != null && rlProgress.getVisibility() == View.VISIBLE) {
            rlProgress.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(2131558430);
        // Views are bound before initView(), which uses the bound fields.
        ButterKnife.bind(this);
        currentPageName = getString(2131820774);
        showDrawer = false;
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623944, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The sheet is built whichever menu item was chosen, and both buttons use the bean read
        // here.
        WorkBean.ListBean bean = beanHolder.getValue();
        BottomSheetHolder.Builder builder = new BottomSheetHolder.Builder(context);

        // First button: shows the tutorial's name, the referenced work's name and link, and its
        // formatted creation time in a message dialog.
        builder.addButton(2131821125, view -> {
            optionsDialog.dismiss();

            MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(context);
            dialogBuilder.setTitle(getString(2131821110));
            dialogBuilder.setMessage(bean.getName());
            dialogBuilder.setNote(bean.getReferWorksName());
            dialogBuilder.setHint(bean.getReferWorksUrl());
            dialogBuilder.setFooter(DateUtils.formatDotDate(bean.getCreateTime()));
            MessageDialogBuilder dialog = dialogBuilder.build();
            // Skipped once the activity is finishing, so no dialog is attached to a window that is
            // going away.
            if (!isFinishing()) {
                dialog.show();
            }
        });

        // Second button: opens a report dialog fragment for the tutorial's id.
        builder.addButton(2131821023, view -> {
            optionsDialog.dismiss();
            if (!isFinishing()) {
                ReportDialog dialog = new ReportDialog();
                dialog.withReportSubject(bean.getId());
                dialog.show(getSupportFragmentManager(), "report");
            }
        });

        optionsDialog = builder.build();
        if (!isFinishing()) {
            optionsDialog.show();
        }

        return super.onOptionsItemSelected(item);
    }


    @OnClick({R.id.share, R.id.praise, R.id.favorited, R.id.download})
    public void onViewClicked(View view) {
        // Changes fall through to setValue at the end; share, download and a repeated like return
        // before it.
        WorkBean.ListBean work = beanHolder.getValue();

        switch (view.getId()) {
            case R.id.share:
                WorkActionHelper.getInstance().shareWork(context,work);
                return;
            case R.id.praise:
                // Liking goes one way only, and the id string is parsed as an int, so a
                // non-numeric id throws NumberFormatException.
                if (!work.isLiked()) {
                    work.setLiked(true);
                    UserHelper.setSortOrder(Integer.parseInt(work.getId()));
                    EventBus.getDefault().post(new IntSize(Integer.parseInt(work.getId()), 0));
                } else {
                    return;
                }
                break;
            case R.id.favorited:
                // Accounts for which isTeacherAccount() is false get a toast and are sent to login
                // instead.
                if (!UserHelper.isTeacherAccount()) {
                    CustomToast.makeTextRes(2131821201).show();
                    LoginActivity.start((BaseAppCompatActivity) context);
                    return;
                }
                // The flag flips locally before the request, and the request carries the new
                // state.
                work.setFavorited(!work.isFavorited());
                ServerApi.getInstance().putCollectTutorial(this, work.isFavorited(), work.getId(), new ApiSubscriber<BaseBean>() {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only a success code of "000" posts the Favorited event and shows the
                        // toast that matches the new state.
                        if ("000".equals(baseBean.getSuccess())) {
                            EventBus.getDefault().post(new Events.Favorited(Integer.parseInt(work.getId()), 0, work.isFavorited()));
                            CustomToast.makeText(getString(work.isFavorited() ? 2131820639 : 2131820637)).show();
                        }
                    }
                });
                break;
            case R.id.download:
                rlProgress.setVisibility(View.VISIBLE);
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                // The file is named from the name followed by the id: name "Cat" and id "12" give
                // "Cat12.png".
                imageDownloadTask.setFileName(work.getName() + work.getId() + ".png");
                imageDownloadTask.setUrl(UrlHelper.buildLessonSnapshotUrl(work.getFileName()));
                // A watermark is added unless BitmapUtils.isVip2() returns true.
                imageDownloadTask.setWatermark(!BitmapUtils.isVip2());
                imageDownloadTask.setSaveDir("");
                imageDownloadTask.download(this, new ApiSubscriber<Uri>() {
                    @Override
                    public void onNext(Uri uri) {
                        rlProgress.setVisibility(View.GONE);
                        MediaStoreUtils.scanMediaFile(TutorialOriginalImageActivity.this, uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
                return;
            default:
                return;
        }
        // Setting the same object again still notifies the observer, which redraws the icons from
        // the changed flags.
        beanHolder.setValue(work);
    }
}
