/*
 * Subclass of Glide's RequestManager that keeps requests inside the app's own types. Stored
 * options are always CustomGlideOptions, as builds GlideRequestBuilder instances, and the typed
 * entry points narrow the base results to GlideRequestBuilder. Callers can therefore chain the
 * app's builder methods without casting.
 */
package com.sysalor.drawshow.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * Request manager whose builders and options are the app's own subclasses.
 */
public class GlideRequestManager extends com.bumptech.glide.RequestManager {
  /**
   * The arguments go straight to the base constructor; this class adds no state of its own.
   */
  public GlideRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  // Wraps plain options into the app's own options type
  @Override
  protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
    // Plain options are merged into a new CustomGlideOptions, so super.setRequestOptions always gets that type.
    // The cast holds because CustomGlideOptions.apply returns CustomGlideOptions.
    if (!(options instanceof CustomGlideOptions)) {
      options = new CustomGlideOptions().apply(options);
    }
    super.setRequestOptions((CustomGlideOptions) options);
  }

  @Override
  @SuppressWarnings({"all"})
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // Every typed builder from this manager is a GlideRequestBuilder. The casts below hold only if
    // the base methods return what as creates.
    return new GlideRequestBuilder<ResourceType>(
        glide, this, resourceClass, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  /**
   * asFile, asResource and the load overloads only call asFile, asGif and load and narrow their return
   * types.
   */
  public GlideRequestBuilder<File> asFile() {
    return (GlideRequestBuilder<File>) super.asFile();
  }

  public GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asResource() {
    return (GlideRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
  }

  /**
   * Every load overload yields a Drawable builder. To get a Bitmap or a File, call asBitmap or
   * asFile and load on that builder instead.
   */
  @Override
  public GlideRequestBuilder<Drawable> load(Uri uri) {
    return (GlideRequestBuilder<Drawable>) super.load(uri);
  }

  public GlideRequestBuilder<Drawable> load(Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.load(resourceId);
  }

  /**
   * Takes any model; Glide chooses how to fetch it from the model's runtime type.
   */
  public GlideRequestBuilder<Drawable> load(Object model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<Drawable> load(byte[] model) {
    // The byte array is itself the model, decoded as image data.
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }
}
