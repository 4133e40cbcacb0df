package com.sysalor.drawshow.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class GlideHelper {
  /**
   * The with overloads cast, so the managers from Glide must be GlideRequestBuilder2 instances or a
   * ClassCastException follows.
   */
  public static com.bumptech.glide.Glide getGlide(Context context) {
    return com.bumptech.glide.Glide.get(context);
  }

  public static GlideRequestBuilder2 with(Context context) {
    return (GlideRequestBuilder2) com.bumptech.glide.Glide.with(context);
  }

  public static GlideRequestBuilder2 with(Fragment fragment) {
    return (GlideRequestBuilder2) com.bumptech.glide.Glide.with(fragment);
  }

  public static GlideRequestBuilder2 with(FragmentActivity activity) {
    return (GlideRequestBuilder2) com.bumptech.glide.Glide.with(activity);
  }
}
