/*
 * Builds a shareable image from a user picture by filling an offscreen share layout with watermark
 * images, caption text and the picture, then rendering it to a bitmap and saving that to the DCIM
 * directory through MediaStoreUtils. Callers set options with the chained setters, then call share
 * or subscribe to createShareImage, which emits the saved file's path. Each subscription reruns
 * the whole inflate, render and save, since Observable.create defers its body until something
 * subscribes.
 */
package com.sysalor.drawshow.util;

import com.sysalor.drawshow.config.StorageUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.ApiSubscriber;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;

import rx.Observable;

public class SharePicBuilder {

    private boolean hideLogo;
    private boolean hidePicture;
    private Bitmap picture;
    private String text;
    private Bitmap extraBitmap;
    private String fileName;
    private Context context;

    public SharePicBuilder(Context context) {
        this.context = context;
    }

    /**
     * Gives a detached view a fixed size so it can be drawn: measuring with EXACTLY specs forces
     * width by height, and the final layout places the children at that measured size.
     */
    private void measureAndLayout(View view, int width, int height) {
        view.layout(0, 0, width, height);

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * setPicture must be called first, because the picture's width and height are read without a
     * null check to size the layout.
     */
    public Observable<String> createShareImage() {
        return Observable.create(o -> {
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams")
            View layout = inflater.inflate(R.layout.layout_share_pic, null);

            BaseViewHolder helper = new BaseViewHolder(layout);
            helper.setImageResource(R.id.iv_image2, App.useAltWatermark ? R.mipmap.watermark_trans_gif : R.mipmap.watermark_trans).
                    setText(R.id.tv_text, !TextUtils.isEmpty(text) ? text : "");

            ImageView ivUserWork = helper.getView(R.id.iv_userwork);
            float layoutWidth = context.getResources().getDimension(R.dimen.view_width);
            // The image view keeps the picture's aspect ratio at the view_width dimension; for
            // example, a 1000×1500 picture at a 300 px width gets a height of 450.
            float scale = (float) picture.getHeight() / (float) picture.getWidth();
            float layoutHeight = scale * layoutWidth;

            // A height that is not positive leaves the height from the layout file in place.
            if (layoutHeight > 0)
                ivUserWork.getLayoutParams().height = (int) layoutHeight;
            ivUserWork.setImageBitmap(picture);

            // Without an extra bitmap, the watermark drawable fills iv_image.
            Bitmap bitmap = extraBitmap;
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.watermark);
            }

            helper.setImageBitmap(R.id.iv_image, bitmap);

            LogUtil.logDebug("SharePic", String.valueOf(layoutHeight));
            measureAndLayout(layout, (int) context.getResources().getDimension(R.dimen.view_width),
                    (int) layoutHeight);

            Uri imageUri;
            // With both flags set the layout is skipped and the bare picture is saved; hidePicture
            // alone hides iv_image2, hideLogo alone hides iv_image and tv_text, and with neither
            // flag everything is shown.
            if (hidePicture && hideLogo) {
                imageUri = MediaStoreUtils.saveBitmapToDirectory(context, picture, MediaStoreUtils.dcimDirectory, fileName);
            } else {
                if (hidePicture && !hideLogo) {
                    View iv_image2 = helper.getView(R.id.iv_image2);
                    // INVISIBLE keeps the view's space, so the layout measured above stays valid
                    // while the view itself is not drawn.
                    iv_image2.setVisibility(View.INVISIBLE);
                } else if (!hidePicture && hideLogo) {
                    View iv_image = helper.getView(R.id.iv_image);
                    iv_image.setVisibility(View.INVISIBLE);
                    View tv_text = helper.getView(R.id.tv_text);
                    tv_text.setVisibility(View.INVISIBLE);
                }

                LogUtil.logDebug("SharePic", String.valueOf(layoutHeight));
                Bitmap createBitmap = BitmapUtils.viewToBitmap(layout);
                imageUri = MediaStoreUtils.saveBitmapToDirectory(context, createBitmap, MediaStoreUtils.dcimDirectory, fileName);
            }
            // The Uri returned by the save is turned into a file path, and that path is the value
            // subscribers receive.
            String pathFromUri = StorageUtils.getPathFromUri(context, imageUri);
            o.onNext(pathFromUri);
        });
    }

    public void share(SubscriptionHost subscriptionHost, ApiSubscriber<String> subscriber) {
        RxUtil.subscribeManaged(subscriptionHost, createShareImage(), subscriber);
    }

    public SharePicBuilder setHideLogo(boolean hideLogo) {
        this.hideLogo = hideLogo;
        return this;
    }

    public SharePicBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public SharePicBuilder setPicture(Bitmap picture) {
        this.picture = picture;
        return this;
    }

    public SharePicBuilder setExtraBitmap(Bitmap extraBitmap) {
        this.extraBitmap = extraBitmap;
        return this;
    }

    public SharePicBuilder setText2(String text) {
        this.text = text;
        return this;
    }

    public SharePicBuilder setHidePicture(boolean hidePicture) {
        this.hidePicture = hidePicture;
        return this;
    }

}
