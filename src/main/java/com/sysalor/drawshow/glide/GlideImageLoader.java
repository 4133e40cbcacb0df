package com.sysalor.drawshow.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.n.k;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader that goes through GlideHelper.
 */
public class GlideImageLoader extends ImageLoader {
  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {
    // Loads only when k.r() holds; otherwise the view is left untouched.
    if (k.r()) {
      GlideHelper.with(imageView.getContext()).load(path)
          .I0(0.3f).x0(imageView);
    }
  }
}
