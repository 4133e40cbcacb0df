/*
 * Setters collect the image url, file name, optional folder, watermark flag and text. download
 * then runs an rx task that loads the bitmap through loadBitmap, saves it with MediaStoreUtils
 * into DCIM or into saveDir, and emits the resulting uri. loadBitmap is package-level and shared
 * with GlideUtil, so both savers fetch and stamp images the same way.
 */
package com.sysalor.drawshow.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.util.BitmapUtils;
import com.sysalor.drawshow.util.MediaStoreUtils;
import com.sysalor.drawshow.util.RxUtil;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * Saves the full image at url to the shared pictures: fetched through Glide, stamped with the
 * user-name watermark when asked, and written to the media store (DCIM/DrawShow, or saveDir).
 * The subscriber gets the saved image's uri.
 */
public class ImageDownloadTask {

    private String url;
    private String fileName;
    private String saveDir = "";
    private String userName = "";
    private boolean watermark;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void download(SubscriptionHost host, Subscriber<Uri> subscriber) {
        Context context = App.getInstance();
        Observable<Uri> task = Observable.fromCallable(() -> {
            Bitmap bitmap = loadBitmap(context, url, watermark, userName);
            // TextUtils.isEmpty is true for null and for the initial saveDir, so unless setSaveDir
            // gives a non-empty folder the image goes through saveBitmapToDcim.
            Uri uri = TextUtils.isEmpty(saveDir)
                    ? MediaStoreUtils.saveBitmapToDcim(context, bitmap, fileName)
                    : MediaStoreUtils.saveBitmapToDirectory(context, bitmap, saveDir, fileName);
            // A null uri from either save becomes an IOException, so the subscriber gets onError
            // instead of a null onNext.
            if (uri == null) {
                throw new IOException("cannot save " + fileName);
            }
            return uri;
        });
        RxUtil.subscribeManaged(host, task, subscriber);
    }

    /**
     * The image at url, decoded by Glide on the calling (background) thread, with the text
     * watermark in its bottom-left corner when watermark is true.
     */
    static Bitmap loadBitmap(Context context, String url, boolean watermark, String watermarkText) throws Exception {
        // submit().get() blocks the calling thread until Glide finishes. A failed load is thrown
        // from get as an exception, which loadBitmap passes up to its caller.
        Bitmap bitmap = GlideHelper.with(context).asBitmap().load(url).submit().get();
        if (watermark) {
            bitmap = BitmapUtils.addWatermark(context, bitmap, null, 10, 10, watermarkText);
        }
        return bitmap;
    }
}
