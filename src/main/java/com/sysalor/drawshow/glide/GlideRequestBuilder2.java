package com.sysalor.drawshow.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.l;

import java.io.File;

/**
 * Request manager whose builders and options are the app's own subclasses.
 */
public class GlideRequestBuilder2 extends com.bumptech.glide.g_2 {
  public GlideRequestBuilder2(com.bumptech.glide.c_2 glide, com.bumptech.glide.manager.h_2 manager, l treeNode, Context context) {
    super(glide, manager, treeNode, context);
  }

  // Wraps plain options into the app's own options type
  @Override
  protected void A(com.bumptech.glide.request.g_2 options) {
    // Plain options are merged into a new CustomGlideOptions, so super.A always gets that type.
    // The cast holds because CustomGlideOptions.a returns CustomGlideOptions.
    if (!(options instanceof CustomGlideOptions)) {
      options = new CustomGlideOptions().a(options);
    }
    super.A((CustomGlideOptions) options);
  }

  @Override
  @SuppressWarnings({"all"})
  public <ResourceType> GlideRequestBuilder<ResourceType> d(Class<ResourceType> resourceClass) {
    // Every typed builder from this manager is a GlideRequestBuilder. The casts below hold only if
    // the base methods return what d creates.
    return new GlideRequestBuilder<ResourceType>(
        c, this, resourceClass, d);
  }

  @Override
  public GlideRequestBuilder<Bitmap> f() {
    return (GlideRequestBuilder<Bitmap>) super.f();
  }

  @Override
  public GlideRequestBuilder<Drawable> k() {
    return (GlideRequestBuilder<Drawable>) super.k();
  }

  /**
   * asFile, asResource and the load overloads only rename l, m, s, t and v and narrow their return
   * types.
   */
  public GlideRequestBuilder<File> asFile() {
    return (GlideRequestBuilder<File>) super.l();
  }

  public GlideRequestBuilder<com.bumptech.glide.load.l.g.c_2> asResource() {
    return (GlideRequestBuilder<com.bumptech.glide.load.l.g.c_2>) super.m();
  }

  @Override
  public GlideRequestBuilder<Drawable> r(Uri uri) {
    return (GlideRequestBuilder<Drawable>) super.r(uri);
  }

  public GlideRequestBuilder<Drawable> load(Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.s(resourceId);
  }

  public GlideRequestBuilder<Drawable> load(Object model) {
    return (GlideRequestBuilder<Drawable>) super.t(model);
  }

  @Override
  public GlideRequestBuilder<Drawable> u(String string) {
    return (GlideRequestBuilder<Drawable>) super.u(string);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<Drawable> load(byte[] model) {
    return (GlideRequestBuilder<Drawable>) super.v(model);
  }
}
