/*
 * Builds a shareable PNG of a drawing and emits the saved file path. Callers fill the fields
 * through the chained setters, then call getFile, or subscribe to create() themselves. The
 * deferred Observable reads those fields only when subscribed. It inflates the watermark layout,
 * sizes the drawing to a fixed width, and lays the view out off-screen. It then hides parts
 * according to the vip and author flags, renders the view to a bitmap and saves it. submitBitmap
 * must be set before subscribing, because its size is read without a null check.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.api.SubscriberCallBack;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.IVIew;
import com.sysalor.drawshow.config.StorageUtils;

import rx.Observable;

public class SharePictureUtil {
    private Context mContext;
    //画的图
    private Bitmap submitBitmap;
    //用户头像
    private Bitmap userHeadBitmap;
    //用户名
    private String userName;
    //保存到本地的路径
    private String saveName;
    //是否vip
    private boolean isVip;
    //是否作者
    private boolean isAuthor;

    public SharePictureUtil(Context context) {
        this.mContext = context;
    }

    //layout view
    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 先创建水印，在创建头像
     *
     * @return
     */
    public Observable<String> create() {
        // Observable.create is lazy, so nothing is inflated or saved until a subscriber arrives.
        // Setter calls made before that point all take effect.
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            View view_water_head = LayoutInflater.from(mContext).inflate(R.layout.share_water_mask, null);

            BaseViewHolder holder = new BaseViewHolder(view_water_head);
            //设置水印
            holder.setImageResource(R.id.tv_watermask, App.inChina ?
                    R.mipmap.share_water_mask_cn : R.mipmap.share_water_mask_gp).
                    setText(R.id.tv_name, TextUtils.isEmpty(userName) ? "" : userName);
            //设置画的图
            ImageView view = holder.getView(R.id.iv_submit);
            float x320 = mContext.getResources().getDimension(R.dimen.x320);
            float width = submitBitmap.getWidth();
            float height = submitBitmap.getHeight();

            // Keeps the drawing's aspect ratio at the x320 width. For example, a 1000x1500 bitmap
            // with x320 resolving to 640 px gives 1500/1000*640 = 960.
            float realHeight = height / width * x320;

            // When the ratio is not positive, for example on a zero-height bitmap, the image view
            // keeps the height given by the layout file.
            if (realHeight > 0) {
                view.getLayoutParams().height = (int) realHeight;
            }
            view.setImageBitmap(submitBitmap);
            //设置头像
            holder.setImageBitmap(R.id.headView, userHeadBitmap != null ? userHeadBitmap :
                    BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.headicon1005));

            LogUtil.logError("SharePic", ""+realHeight);
            // The whole layout is sized to the x320 width and the scaled drawing height, so the
            // rendered image matches the drawing's proportions.
            layoutView(view_water_head, (int) mContext.getResources().getDimension(R.dimen.x320), (int) realHeight);

            //是vip并且是作者
            if (isVip && isAuthor) {
                //直接存储原图到本地
                String waterPath = StorageUtils.drawShowDir + saveName;
                // The path is drawShowDir directly concatenated with saveName; no separator is
                // added here.
                BitmapUtils.saveBitmapAsPng(waterPath, submitBitmap);
                subscriber.onNext(waterPath);
                return;
            }

            //是vip但不是作者,去水印
            if (isVip && !isAuthor) {
                // INVISIBLE rather than GONE keeps the positions computed by layoutView valid,
                // since layout is not run again before rendering.
                holder.getView(R.id.tv_watermask).setVisibility(View.INVISIBLE);
            }

            //不是vip并且是作者，去头像去用户名
            if (!isVip && isAuthor) {
                holder.getView(R.id.headView).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
            }

            //合成
            LogUtil.logError("SharePic", ""+realHeight);
            // Reached when neither flag is set, or when exactly one is set. In the neither case
            // the watermark, avatar and name all stay visible.
            Bitmap bitmap = BitmapUtils.viewToBitmap(view_water_head);
            //合成完后存储到本地
            String waterPath = StorageUtils.drawShowDir + saveName;
            BitmapUtils.saveBitmapAsPng(waterPath, bitmap);
            subscriber.onNext(waterPath);
        });
    }

    /**
     * 获得图片的本地路径
     *
     * @param rxlife           the view
     * @param SubscriberResult the subscriber result
     */
    public void getFile(IVIew rxlife, SubscriberCallBack<String> SubscriberResult) {
        // Hands the lazy Observable and the callback to RxUtil.subscribeManaged together with
        // rxlife, so the rendering starts only through that subscription.
        RxUtil.subscribeManaged(rxlife, create(), SubscriberResult);
    }

    /**
     * All setters return this so the fields can be filled in one chain before getFile.
     */
    public SharePictureUtil setAuthor(boolean author) {
        isAuthor = author;
        return this;
    }

    public SharePictureUtil setSaveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public SharePictureUtil setSubmitBitmap(Bitmap submitBitmap) {
        this.submitBitmap = submitBitmap;
        return this;
    }

    public SharePictureUtil setUserHeadBitmap(Bitmap userHeadBitmap) {
        this.userHeadBitmap = userHeadBitmap;
        return this;
    }

    public SharePictureUtil setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public SharePictureUtil setVip(boolean vip) {
        isVip = vip;
        return this;
    }

}
