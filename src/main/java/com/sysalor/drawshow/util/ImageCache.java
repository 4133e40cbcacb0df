/*
 * Keeps decoded thumbnails in an Android LruCache whose budget is counted in kilobytes, dropping
 * the least recently used bitmap once the total passes memCacheSizeKb. ImageCacheParams must be
 * fully set before the cache is built, because the size is read only in the constructor.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Memory cache of decoded thumbnails, sized from its ImageCacheParams.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    public ImageCache(ImageCacheParams params) {
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The floor of 1 keeps a bitmap under 1 KB from counting as 0, which would let any
                // number of them in. A 100x100 ARGB_8888 bitmap (40000 bytes) counts as 39.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public static class ImageCacheParams {
        /**
         * Where thumbnails may be kept on disk: a folder of the given name in the app cache dir.
         */
        public final File diskCacheDir;
        public boolean diskCacheEnabled = true;
        int memCacheSizeKb = 5 * 1024;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
        }

        /**
         * Memory cache size as a share (0.01 to 0.8) of the app's heap limit.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // With a 256 MB heap limit, 0.25 gives 65536 KB.
            memCacheSizeKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
