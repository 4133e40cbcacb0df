/*
 * Share screen for a drawing or tutorial described by a ShareImageBean: contentView builds the
 * card, loading the full picture and a round avatar or app icon as bitmaps into fields that
 * savePicture later hands to SharePictureUtil to produce the saved image. The bean's VIP flag,
 * taken from the signed-in user at creation and refreshed from the server after an activity
 * returns RESULT_OK, controls the watermark mask outside China. Closing the mask leads logged-in
 * users to a VIP purchase prompt and others to login; upload also requires login. shareAnalysis
 * reports shares per share type.
 */
package com.sysalor.drawshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.DsApi;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.AppConstant;
import com.sysalor.drawshow.base.ShareBaseActivity;
import com.sysalor.drawshow.bean.ShareImageBean;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.dialog.NewCheckDialog;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.util.SharePictureUtil;
import com.sysalor.drawshow.util.ToastUtil;
import com.sysalor.drawshow.util.UserUtil;
import com.sysalor.drawshow.util.LogUtil;

import java.io.File;
import java.util.UUID;

public class ShareCenterActivity extends ShareBaseActivity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private BaseViewHolder holder;
    private Bitmap userHeadBitmap;
    private Bitmap submitBitmap;
    /**
     * Request codes for startActivityForResult; onActivityResult ignores them and reacts only to
     * the result code.
     */
    private static final int OPEN_LOGIN_REQUEST = 1;
    private static final int OPEN_VIP_REQUEST = 2;
    /**
     * Fetches the current user's own profile through getOthersInfo with their id, stores the VIP
     * flag on the bean for later saves, and hides the mask views once the user is VIP; a non-VIP
     * answer leaves the views as they are.
     */
    private void refreshVipStatus() {
        DsApi.getInstance().getOthersInfo(this, App.getInstance().getsUser().getCustInfo().getId(),
                new SubscriberCallBack<UserBean>() {
                    @Override
                    public void onNext(UserBean value) {
                        shareImageBean.setVip(value.getCustInfo().isVip());
                        if (value.getCustInfo().isVip()) {
                            holder
                                    .setGone(R.id.maskGroup,false)
                                    .setGone(R.id.iv_mask,false)
                                    .setGone(R.id.iv_mask_close,false);
                        }
                    }
                });
    }
    @Override
    protected View contentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_share_submit, null);
        holder = new BaseViewHolder(view);
        holder.setImageResource(R.id.iv_mask,App.inChina?R.mipmap.share_water_mask_cn:R.mipmap.share_water_mask_gp);
        // Only outside China does VIP drive the mask: setGone's second argument is visibility, so
        // the mask group shows for non-VIP users and hides for VIP; in China it keeps its layout
        // visibility.
        if (!App.inChina) {
            holder.setGone(R.id.maskGroup, !shareImageBean.isVip());
        }
        // The content group is visible only when the sharer is the author.
        holder.setGone(R.id.contentGroup, shareImageBean.isAuthor());
        //随机签名，每次都重新加载图片
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(UUID.randomUUID().toString()));
        //制作图
        Glide.with(mContext)
                .asBitmap()
                .load(shareImageBean.getImagePath())
                .apply(requestOptions)
                .thumbnail(GlideHelper.with(mContext).asBitmap().load(shareImageBean.getThumbnail()))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        holder.setImageBitmap(R.id.iv_submit, resource);
                        submitBitmap = resource;
                    }
                });
        int width = (int) getResources().getDimension(R.dimen.x28);
        // The avatar comes from the head URL only for SHARE_SUBMIT, otherwise the app icon; the
        // cast to Object picks Glide's load(Object) overload because the branches are a String and
        // an int. It is cropped round at a square x28 size.
        GlideHelper.with(mContext).asBitmap()
                .load((Object)(shareImageBean.getShareType() == AppConstant.SHARE_SUBMIT? shareImageBean.getHeadUrl(): R.mipmap.icon))
                .apply(RequestOptions.placeholderOf(R.mipmap.headicon1005))
                .circleCrop()
                .override(width, width)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        userHeadBitmap = resource;
                    }
                });
        holder
                .setOnClickListener(R.id.saveToGallery, this)
                .setOnClickListener(R.id.btn_upload, this)
                .setOnClickListener(R.id.iv_mask_close, this)
        ;
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logError(TAG, requestCode+" resultCode:"+resultCode);
        if(resultCode==Activity.RESULT_OK){
            refreshVipStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveToGallery:
                // The toast and media scan run only after SharePictureUtil reports a path; a
                // failed save is only logged.
                savePicture(path -> {
                    ToastUtil.makeText(mContext.getString(R.string.bigpic_1)).show();
                    //更新到图库
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(path));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                });
                break;
            case R.id.iv_mask_close:
                // Logged-in users get a prompt whose positive button opens VIP purchase for a
                // result; others go to login for a result, so a successful return refreshes VIP
                // status and can hide the mask.
                if(UserUtil.isLogined()){
                    NewCheckDialog checkDialog=new NewCheckDialog().setMessage(getString(R.string.share_vip_tips)).setGravity(Gravity.LEFT);
                    checkDialog.setPositiveListener(view -> {
                        checkDialog.dismiss();
                        Intent intent=new Intent(mContext,VipPurchaseActivity.class);
                        intent.putExtra("prePageName",pageName);
                        intent.putExtra("toHome",false);
                        startActivityForResult(intent,OPEN_VIP_REQUEST);
                    });
                    checkDialog.show(getSupportFragmentManager(),"checkDialog");
                }else{
                    ToastUtil.makeText(R.string.upload_text23).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("prePageName",pageName);
                    startActivityForResult(intent,OPEN_LOGIN_REQUEST);
                }
                break;
            case R.id.btn_upload:
                if (UserUtil.isLogined()) {
                    Intent t = new Intent(this, UploadActivity.class);
                    t.putExtra("shareImageBean",shareImageBean);
                    // Upload reuses OPEN_LOGIN_REQUEST, so a RESULT_OK from upload also refreshes
                    // VIP status.
                    startActivityForResult(t,OPEN_LOGIN_REQUEST);
                } else {
                    ToastUtil.makeText(R.string.upload_text23).show();
                    Intent t = new Intent(mContext, LoginActivity.class);
                    t.putExtra("prePageName",pageName);
                    // Plain startActivity here, so logging in from this path does not trigger the
                    // VIP refresh.
                    startActivity(t);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that base-class setup run from there can already read
        // it; the extra is required, and the signed-in user's VIP flag is copied in as the
        // starting value.
        shareImageBean=getIntent().getParcelableExtra("shareImageBean");
        shareImageBean.setVip(App.getInstance().getsUser().getCustInfo().isVip());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Lollipop, VIP status is refreshed on every resume, in addition to the refresh on
        // result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(shareImageBean!=null){
                refreshVipStatus();
            }
        }
    }

    @Override
    protected void savePicture(OnGetSavePathListener listener) {
        // Builds the shared image from the bean's name, author and VIP flags plus the two loaded
        // bitmaps, named by the bean's image name; the listener receives the saved path only on
        // success.
        new SharePictureUtil(mContext)
                .setUserName(shareImageBean.getUserName())
                .setAuthor(shareImageBean.isAuthor())
                .setVip(shareImageBean.isVip())
                .setSaveName(shareImageBean.getImageName())
                .setSubmitBitmap(submitBitmap)
                .setUserHeadBitmap(userHeadBitmap)
                .getFile(this, new SubscriberCallBack<String>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logError(TAG, e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtil.logError(TAG, s);
                        if (listener != null) {
                            listener.getPath(s);
                        }
                    }
                });
    }

    @Override
    protected void shareAnalysis(String path) {
        // Tutorial shares report file id, saved path and file type; submit shares report only the
        // file id; other share types report nothing.
        switch (shareImageBean.getShareType()) {
            case AppConstant.SHARE_TUTORIAL:
                DsApi.getInstance().tutorialShareCount(shareImageBean.getFileId(), path, shareImageBean.getFileType());
                break;
            case AppConstant.SHARE_SUBMIT:
                DsApi.getInstance().submitShareCount(shareImageBean.getFileId());
                break;
            default:
                break;
        }
    }

    /**
     * Callback receiving the path of the saved picture, also used by ShareMedalActivity.
     */
    public interface OnGetSavePathListener {
        void getPath(String path);
    }
}
