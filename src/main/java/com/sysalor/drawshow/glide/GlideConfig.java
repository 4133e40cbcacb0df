package com.sysalor.drawshow.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.x.k;

public class GlideConfig extends com.bumptech.glide.k.a {

  /**
   * preset glide disk cache size
   */
  int diskCacheSize = 1024 * 1024 * 200;
  /**
   * preset glide memory cache size
   */
  int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 30;

  @Override
  public void a(Context context, com.bumptech.glide.c_2 glide, Registry registry) {
    super.a(context, glide, registry);
  }

  @Override
  public void b(Context context, com.bumptech.glide.d_2 builder) {
    super.b(context, builder);
    // diskCacheSize is 1024 * 1024 * 200 = 209,715,200 bytes, used with the folder name "cache".
    builder.c(new com.bumptech.glide.load.engine.y.f_2(context, "cache", diskCacheSize));
    // The cast applies before the division, e.g. a 268,435,456-byte heap limit / 30 = 8,947,848
    // bytes. The same value also sizes k below.
    builder.e(new com.bumptech.glide.load.engine.y.h_2(memoryCacheSize));
    builder.b(new k(memoryCacheSize));

    builder.d(6);
  }

  @Override
  public boolean c() {
    return false;
  }
}
