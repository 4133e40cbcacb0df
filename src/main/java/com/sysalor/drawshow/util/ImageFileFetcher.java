/*
 * Loads bitmaps on top of ImageResizer, treating each request key as a file path and decoding it
 * sampled to mImageWidth by mImageHeight through the resizer's image cache.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageFileFetcher extends ImageResizer{



    /**
     * 图片加载器 调整成想要的图片大小
     *
     * @param context
     * @param imageWidth
     * @param imageHeigh
     */
    public ImageFileFetcher(Context context, int imageWidth, int imageHeigh) {
        super(context, imageWidth, imageHeigh);
    }

    /**
     * 图片加载器 调整成想要的图片大小
     *
     * @param context
     * @param imageSize
     */
    public ImageFileFetcher(Context context, int imageSize) {
        super(context, imageSize);
    }

    protected Bitmap processBitmap(String fileString) {
        return decodeSampledBitmapFromFile(fileString,mImageWidth,mImageHeight,
                getImageCache());
    }

    @Override
    protected Bitmap processBitmap(Object o) {
        // String.valueOf turns any key into a path string, so a null key becomes the text "null".
        return processBitmap(String.valueOf(o));
    }

}
