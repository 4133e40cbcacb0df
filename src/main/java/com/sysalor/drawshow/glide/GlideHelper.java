package com.sysalor.drawshow.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class GlideHelper {
  /**
   * The with overloads cast, so the managers from Glide must be GlideRequestManager instances or a
   * ClassCastException follows.
   */
  public static com.bumptech.glide.Glide getGlide(Context context) {
    return com.bumptech.glide.Glide.get(context);
  }

  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
  }

  public static GlideRequestManager with(Fragment fragment) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
  }

  public static GlideRequestManager with(FragmentActivity activity) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(activity);
  }
}
