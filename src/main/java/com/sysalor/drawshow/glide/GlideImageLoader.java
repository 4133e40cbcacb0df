package com.sysalor.drawshow.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.util.Util;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader that goes through GlideHelper.
 */
public class GlideImageLoader extends ImageLoader {
  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {
    // Loads only when Util.isOnMainThread() holds; otherwise the view is left untouched.
    if (Util.isOnMainThread()) {
      GlideHelper.with(imageView.getContext()).load(path)
          .thumbnail(0.3f).into(imageView);
    }
  }
}
