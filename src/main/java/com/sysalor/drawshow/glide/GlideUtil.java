/*
 * Chained setters fill the request, and getFile does the work. It wraps the fetch, the optional
 * watermark and the PNG write in an rx Observable and hands it to RxUtil.subscribeManaged with the
 * given host. The bitmap comes from ImageDownloadTask.loadBitmap, so both classes share one fetch
 * and watermark path.
 */
package com.sysalor.drawshow.glide;

import android.graphics.Bitmap;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.config.StorageUtils;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.RxUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Saves a big picture into the app's DrawShow folder (StorageUtils.drawShowDir), with the
 * watermark text when asked; the subscriber gets the saved file's path.
 */
public class GlideUtil {

    private String saveFileName;
    private String imageUrl;
    private String waterMark = "";
    private boolean needWaterMark;

    public GlideUtil setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
        return this;
    }

    public GlideUtil setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public GlideUtil setWaterMark(String waterMark) {
        this.waterMark = waterMark;
        return this;
    }

    public GlideUtil needWaterMark(boolean needWaterMark) {
        this.needWaterMark = needWaterMark;
        return this;
    }

    public void getFile(SubscriptionHost host, Subscriber<String> subscriber) {
        // The callable reads the fields when it runs. Any exception it throws reaches
        // subscriber.onError instead of the caller of getFile.
        Observable<String> task = Observable.fromCallable(() -> {
            Bitmap bitmap = ImageDownloadTask.loadBitmap(App.getInstance(), imageUrl, needWaterMark, waterMark);
            // A null saveFileName makes this constructor throw, ending the task with an error.
            File file = new File(StorageUtils.drawShowDir, saveFileName);
            BitmapUtils.saveBitmapAsPng(file.getAbsolutePath(), bitmap);
            return file.getAbsolutePath();
        });
        RxUtil.subscribeManaged(host, task, subscriber);
    }
}
