package com.sysalor.drawshow.util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 对于图片的缓存实现
 */
public class BitmapCache {

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // Default capacity passed on is 2 * 1024 * 1024 = 2097152.
        this(2 * 1024 * 1024);// 1024*1024*2
    }

    /**
     * Bitmaps count by their bytes. entryRemoved recycles a bitmap replaced under its key or
     * cleared, so it must not be drawn after that; one evicted for room may still be shown and is
     * left to the garbage collector.
     */
    public BitmapCache(int cacheSize) {

        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (oldValue != null && !evicted)
                    oldValue.recycle();
            }
        };
    }

    // 添加到内存
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    // 清除所有缓存
    public void clear() {
        for (String key : cache.snapshot().keySet()) {
            cache.remove(key);
        }
    }

    // 从缓存中获取图片
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

}
