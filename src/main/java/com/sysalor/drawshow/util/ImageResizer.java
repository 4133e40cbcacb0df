/*
 * Shows image files in ImageViews as thumbnails of one fixed size. loadImage answers from the
 * memory cache when it can; otherwise it decodes through processBitmap in a ThreadPoolUtils task,
 * stores the bitmap and posts it back to the view. The view's tag holds the path it was last asked
 * to show, which lets late results for reused views be dropped.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads image files into ImageViews at a fixed size, decoding off the main thread and keeping
 * the results in an ImageCache.
 */
public class ImageResizer {

    protected int mImageWidth;
    protected int mImageHeight;
    private final ImageCache mImageCache;

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(context, "thumbs");
        // A quarter of the heap limit goes to thumbnails; this must be set before the ImageCache
        // is built.
        params.setMemCacheSizePercent(0.25f);
        mImageCache = new ImageCache(params);
    }

    public ImageResizer(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    /**
     * Decodes the image for data (a file path); subclasses choose how.
     */
    protected Bitmap processBitmap(Object data) {
        return decodeSampledBitmapFromFile(String.valueOf(data), mImageWidth, mImageHeight, getImageCache());
    }

    /**
     * Shows the image of the file in imageView; a recycled view that was given another file in the
     * meantime keeps that one.
     */
    public void loadImage(String path, ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        Bitmap cached = mImageCache.getBitmapFromMemCache(path);
        // The tag is set before any return, so a decode still running for an older path finds a
        // different tag and is not shown.
        imageView.setTag(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the previous picture of a reused view while the decode runs. A null bitmap from a
        // failed decode is not cached, so the view stays empty.
        imageView.setImageDrawable(null);
        ThreadPoolUtils.execute(() -> {
            Bitmap bitmap = processBitmap(path);
            mImageCache.addBitmapToCache(path, bitmap);
            imageView.post(() -> {
                if (path.equals(imageView.getTag()) && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    /**
     * The file decoded at a sample size that keeps it at least reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight, ImageCache cache) {
        return BitmapUtils.decodeSampledFile(filename, reqWidth, reqHeight);
    }
}
