/*
 * Shows the image of one chat message full screen and lets the user load its full-size version or
 * save it. The message arrives as the "chat_detail_msg_bean" parcelable extra and is held in
 * msgLiveData. The observer on msgLiveData picks the image source and sets the visibility of the
 * hd and download buttons, and onViewClicked reads the same value back. A successful full-size
 * load sets hdLoaded, which changes which file the download button saves and under what name. The
 * rlProgress overlay is shared by both operations, and onBackPressed hides it before it lets the
 * screen close.
 */
package com.sysalor.drawshow.ui.chat.chatdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.transition.Transition;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.ChatDetailMsgBean;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.ImageDownloadTask;
import com.sysalor.drawshow.util.FileUtils;
import com.sysalor.drawshow.util.MediaStoreUtils;
import com.sysalor.drawshow.util.CustomToast;
import com.sysalor.drawshow.util.UrlHelper;
import com.sysalor.drawshow.util.PressAnimationHelper;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

/**
 * 会话原图界面
 */
public class ChatOriginalImageActivity extends BaseAppCompatActivity {

    @BindView(R.id.ll_time_out)
    LinearLayout llTimeOut;
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;

    @BindView(R.id.share)
    AppCompatImageView share;
    @BindView(R.id.praise)
    AppCompatImageView praise;
    @BindView(R.id.favorited)
    AppCompatImageView favorited;
    @BindView(R.id.hd)
    AppCompatImageView hd;
    @BindView(R.id.download)
    AppCompatImageView download;

    /**
     * Set once in initData from the launching intent; the observer renders it and onViewClicked
     * reads it with getValue.
     */
    private MutableLiveData<ChatDetailMsgBean> msgLiveData = new MutableLiveData<>();

    /**
     * True only after the full-size image has reached photoView. It blocks further hd loads and
     * switches downloads to the full file's _HD name.
     */
    private boolean hdLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreenOnFocus = false;

        // The layout must be set before ButterKnife.bind, which resolves the @BindView fields from
        // it, and initData must come after binding because it uses those fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        showDrawer = false;

        pageName = getPageName();

        initData();
    }

    /**
     * 获取页面名称
     */
    private String getPageName() {
        return getString(R.string.anal_work_original_picture_browse);
    }

    private int getLayoutId() {
        return R.layout.chat_original_image_layout;
    }

    private void initData() {
        // Without a message extra the screen has nothing to show, so it closes at once and skips
        // the observer and listener setup.
        if(getIntent().getParcelableExtra("chat_detail_msg_bean") == null){
            ChatOriginalImageActivity.this.onBackPressed();
            return;
        }
        // The value is set before observing, and LiveData delivers it to the observer once this
        // activity is at least started, not synchronously here.
        msgLiveData.setValue(getIntent().getParcelableExtra("chat_detail_msg_bean"));

        msgLiveData.observe(this,(chatDetailMsgBean) -> {
            if(chatDetailMsgBean == null){
                ChatOriginalImageActivity.this.onBackPressed();
                return;
            }

            // A chat state of 3 shows llTimeOut in place of photoView and skips loading any image.
            llTimeOut.setVisibility(chatDetailMsgBean.getChatState() == 3 ? View.VISIBLE : View.GONE );
            photoView.setVisibility(chatDetailMsgBean.getChatState() != 3 ? View.VISIBLE : View.GONE );

            if(chatDetailMsgBean.getChatState() != 3){
                String url = "";
                //判断加载图片优先本地其次网络，优先加载中图，再加载原图
                if(!TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) && !chatDetailMsgBean.getMidFileName().endsWith("null")){
                    if(StorageUtils.fileExists(chatDetailMsgBean.getMidFileName())){
                        url = chatDetailMsgBean.getMidFileName();
                    }else{
                        url = UrlHelper.buildWorkImageUrl(chatDetailMsgBean.getMidFileName());
                    }
                }else if(!TextUtils.isEmpty(chatDetailMsgBean.getFileName()) && !chatDetailMsgBean.getFileName().endsWith("null")){
                    if(StorageUtils.fileExists(chatDetailMsgBean.getFileName())){
                        url = chatDetailMsgBean.getFileName();
                    }else{
                        url = UrlHelper.buildWorkImageUrl(chatDetailMsgBean.getFileName());
                    }
                }

                // If neither name is usable, url stays empty and photoView is left without an
                // image.
                if(!TextUtils.isEmpty(url)){
                    GlideHelper.with(mContext).load(url).into(photoView);
                }
            }

            // Messages in state 3 or of type ERROR never offer hd or download.
            boolean isCanLookHD = chatDetailMsgBean.getChatState() != 3 && chatDetailMsgBean.getChatType() != ChatDetailMsgBean.ERROR;

            // hd is offered when the full name is usable and the mid image is not on disk, for
            // example when a mid name is set but its file is absent. INVISIBLE rather than GONE
            // keeps the button's layout space.
            hd.setVisibility(isCanLookHD
                    && !TextUtils.isEmpty(chatDetailMsgBean.getFileName()) && !chatDetailMsgBean.getFileName().endsWith("null") //有原图地址并且不是null
                    && (TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) || !StorageUtils.fileExists(chatDetailMsgBean.getMidFileName())) //中图地址为null或者不存在
                    ? View.VISIBLE : View.INVISIBLE );

            /*没有图片地址不显示下载*/
            boolean isShowDownload = chatDetailMsgBean.getChatState() != 3
                    && chatDetailMsgBean.getChatType() != ChatDetailMsgBean.ERROR
                    && !(TextUtils.isEmpty(chatDetailMsgBean.getFileName()) && TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()))
                    && !(!TextUtils.isEmpty(chatDetailMsgBean.getFileName()) && chatDetailMsgBean.getFileName().endsWith("null")
                    && (TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) || chatDetailMsgBean.getMidFileName().endsWith("null")))
                    && !((TextUtils.isEmpty(chatDetailMsgBean.getFileName()) || chatDetailMsgBean.getFileName().endsWith("null"))
                    && !TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) && chatDetailMsgBean.getMidFileName().endsWith("null"))
                    && !(!TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) && StorageUtils.fileExists(chatDetailMsgBean.getMidFileName()));
            // download is hidden in four cases: both names empty; full name ending in "null" with
            // mid name empty or ending in "null"; full name unusable with mid name ending in
            // "null"; or the mid file already existing locally. The first three cases match the
            // guard in onViewClicked.
            download.setVisibility(isShowDownload ? View.VISIBLE : View.INVISIBLE);

        });

        PressAnimationHelper.attachPressAnimation(hd);
        PressAnimationHelper.attachPressAnimation(download);

        // A tap on the photo closes the screen through onBackPressed, so a visible overlay is
        // hidden first.
        photoView.setOnPhotoTapListener((view, x, y) -> ChatOriginalImageActivity.this.onBackPressed());
    }

    @OnClick({R.id.photo_view, R.id.ll_time_out, R.id.hd, R.id.download})
    public void onViewClicked(View view) {

        // The current message is read fresh on each click, and the hd and download branches return
        // early when it is null.
        ChatDetailMsgBean chatDetailMsgBean  = msgLiveData.getValue();

        switch (view.getId()) {
            case R.id.photo_view:
            case R.id.ll_time_out:
                ChatOriginalImageActivity.this.onBackPressed();
                break;
            case R.id.hd:

                // Nothing happens once the full image is shown, or when the full name is missing
                // or ends in "null", so taps after a successful load start nothing.
                if(hdLoaded || chatDetailMsgBean == null
                        || TextUtils.isEmpty(chatDetailMsgBean.getFileName())
                        || chatDetailMsgBean.getFileName().endsWith("null")){
                    return;
                }

                // The overlay stays until one of the target callbacks hides it. Hiding it with
                // back does not cancel the request, so a later success still replaces the image
                // and sets hdLoaded.
                rlProgress.setVisibility(View.VISIBLE);

                // onLoadFailed hides the overlay; onResourceReady stores the drawable in photoView, sets hdLoaded and hides
                // the overlay.
                com.bumptech.glide.request.target.SimpleTarget<Drawable> target = new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        rlProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        hdLoaded = true;
                        photoView.setImageDrawable(resource);
                        rlProgress.setVisibility(View.GONE);
                    }
                };

                String url = UrlHelper.buildWorkImageUrl(chatDetailMsgBean.getFileName());

                // The request carries the system http.agent property as its User-Agent header,
                // attached through Glide's LazyHeaders on the GlideUrl.
                LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
                headersBuilder.addHeader("User-Agent", System.getProperty("http.agent"));
                LazyHeaders headers = headersBuilder.build();

                /*
                 * 先显示中图，再显示原图
                 */
                com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(url, headers);
                // The thumbnail request uses the URL built from the mid name. The result goes to
                // the custom target instead of straight into photoView so that hdLoaded and the
                // overlay can be updated.
                GlideHelper.with(mContext)
                        .load(glideUrl)
                        .thumbnail(GlideHelper.with(mContext).load(UrlHelper.buildWorkImageUrl(chatDetailMsgBean.getMidFileName())))
                        .into(target);

                break;
            case R.id.download:
                // These are the same three no-image cases that keep the download button hidden;
                // the button's fourth condition, a local mid file, is not checked here.
                if (chatDetailMsgBean == null
                        || (TextUtils.isEmpty(chatDetailMsgBean.getFileName()) && TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()))
                        || (!TextUtils.isEmpty(chatDetailMsgBean.getFileName()) && chatDetailMsgBean.getFileName().endsWith("null")
                        && (TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) || chatDetailMsgBean.getMidFileName().endsWith("null")))
                        || ((TextUtils.isEmpty(chatDetailMsgBean.getFileName()) || chatDetailMsgBean.getFileName().endsWith("null"))
                        && !TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) && chatDetailMsgBean.getMidFileName().endsWith("null"))) {
                    return;
                }

                int filterStartIndex;
                String fileNameUrl;
                String fileName;

                // fileNameUrl is the stored name the file is fetched by, and fileName is the last
                // path segment it is saved as.
                if(hdLoaded){
                    if(TextUtils.isEmpty(chatDetailMsgBean.getFileName())){
                        fileNameUrl = chatDetailMsgBean.getMidFileName().replace(".mid","");
                        filterStartIndex = fileNameUrl.lastIndexOf("/");
                        fileName = fileNameUrl.substring(filterStartIndex + 1);
                    }else{
                        // For a full file, _HD goes before the first dot of the last segment, so
                        // "works/abc.png" is saved as "abc_HD.png".
                        fileNameUrl = chatDetailMsgBean.getFileName();
                        filterStartIndex = fileNameUrl.lastIndexOf("/");
                        StringBuilder builder = new StringBuilder(fileNameUrl.substring(filterStartIndex + 1));
                        int hdIndex = builder.indexOf(".");
                        builder.insert(hdIndex , "_HD");
                        fileName = builder.toString();
                    }
                }else{

                    // Without HD, the mid file is preferred. With no usable mid name, the full file is
                    // saved under the _HD name.
                    if(!TextUtils.isEmpty(chatDetailMsgBean.getMidFileName()) && !chatDetailMsgBean.getMidFileName().endsWith("null")){
                        // Every ".mid" is removed, and the stripped name is also what gets
                        // downloaded: "works/abc.png.mid" is fetched as "works/abc.png" and saved
                        // as "abc.png".
                        fileNameUrl = chatDetailMsgBean.getMidFileName().replace(".mid","");
                        filterStartIndex = fileNameUrl.lastIndexOf("/");
                        fileName = fileNameUrl.substring(filterStartIndex + 1);
                    }else{
                        fileNameUrl = chatDetailMsgBean.getFileName();
                        filterStartIndex = fileNameUrl.lastIndexOf("/");
                        StringBuilder builder = new StringBuilder(fileNameUrl.substring(filterStartIndex + 1));
                        int hdIndex = builder.indexOf(".");
                        builder.insert(hdIndex , "_HD");
                        fileName = builder.toString();
                    }
                }

                if(TextUtils.isEmpty(fileNameUrl)){
                    return;
                }

                // Files are saved under "DrawShow/" below StorageUtils.getRootPath(). A file of
                // the same name already there only produces a toast, so nothing is overwritten.
                String folderPath = StorageUtils.getRootPath() + "DrawShow/";
                String filePath = folderPath + fileName;
                File file = new File(filePath);
                if(StorageUtils.fileExists(filePath)){
                    CustomToast.makeTextRes(2131820995).show();
                }else{
                    // The overlay is shown for the download; onNext hides it and hands the saved
                    // uri to MediaStoreUtils.scanMediaFile.
                    rlProgress.setVisibility(View.VISIBLE);

                    ImageDownloadTask task = new ImageDownloadTask();
                    task.setFileName(fileName);
                    task.setUrl(UrlHelper.buildWorkImageUrl(fileNameUrl));
                    task.download(this, new ApiSubscriber<Uri>() {
                        @Override
                        public void onNext(Uri uri) {
                            rlProgress.setVisibility(View.GONE);
                            MediaStoreUtils.scanMediaFile(ChatOriginalImageActivity.this, uri);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
                break;
            default:
                break;

        }
    }

    /**
     * Launches the viewer with the caller's pageName and the message. On API 16 and later,
     * photoView is passed as a shared element named by the storyImgTransition string.
     */
    public static void open(BaseAppCompatActivity activity, ChatDetailMsgBean chatDetailMsgBean, View photoView) {
        Intent intent = new Intent(activity, ChatOriginalImageActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("chat_detail_msg_bean", chatDetailMsgBean);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation( activity,
                    photoView,
                    activity.getString(R.string.storyImgTransition));
            activity.startActivity(intent, optionsCompat.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * A visible overlay absorbs the first back press, so leaving during progress takes two
     * presses. initData and the photo tap close through this same path.
     */
    @Override
    public void onBackPressed() {

        if(rlProgress.getVisibility() == View.VISIBLE){
            rlProgress.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();

    }

}
