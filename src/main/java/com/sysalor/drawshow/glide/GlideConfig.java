package com.sysalor.drawshow.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

public class GlideConfig extends com.bumptech.glide.module.AppGlideModule {

  /**
   * preset glide disk cache size
   */
  int diskCacheSize = 1024 * 1024 * 200;
  /**
   * preset glide memory cache size
   */
  int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 30;

  @Override
  public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
    super.registerComponents(context, glide, registry);
  }

  @Override
  public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
    super.applyOptions(context, builder);
    // diskCacheSize is 1024 * 1024 * 200 = 209,715,200 bytes, used with the folder name "cache".
    builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "cache", diskCacheSize));
    // The cast applies before the division, e.g. a 268,435,456-byte heap limit / 30 = 8,947,848
    // bytes. The same value also sizes the LruBitmapPool below.
    builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSize));
    builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));

    builder.setLogLevel(6);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }
}
