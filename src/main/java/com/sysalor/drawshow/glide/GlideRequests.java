/*
 * Glide request manager that hands out GlideRequest builders instead of plain RequestBuilder ones
 * and keeps its default options typed as CustomGlideOptions. as() is the one place where builders
 * are created. The other as, load and download methods call the base methods, which build through
 * as(), and cast the result. setDefaultRequestOptions replaces the defaults through
 * setRequestOptions, while applyDefaultRequestOptions merges into the stored defaults.
 */
package com.sysalor.drawshow.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 可配置自己所需的Glide属性
 */
public class GlideRequests extends RequestManager {

  /**
   * Request manager whose builders are GlideRequest and whose stored options are always
   * CustomGlideOptions. Glide supplies the lifecycle that this manager follows.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    // The base method is asDrawable().load(string), so the result is a Drawable request; call
    // asBitmap() or asGif() first to get another resource type.
    return (GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    // File request that reads the source into a file and skips the memory cache.
    return (GlideRequest<File>) super.asFile();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    // Same as downloadOnly().load(model): the result is the source file in the disk cache, not a
    // decoded image.
    return (GlideRequest<File>) super.download(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  @NonNull
  @Override
  public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // Merges into the current defaults instead of replacing them, so earlier default settings stay
    // unless requestOptions sets them again.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }
  
  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // Each builder is created here, and the casts in the other methods of this class hold only
    // because their base methods build through this override.
    return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
  }
  
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }
  
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }
  
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    // Requests for a source that is not a GIF fail instead of falling back to a static image.
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Object model) {
    // The Drawable transcode type is fixed here; use as() or an as method first to load the model
    // into another type.
    return (GlideRequest<Drawable>) super.load(model);
  }

  @Deprecated
  @CheckResult
  @Override public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }
  
  @NonNull
  @Override
  public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // Replaces the defaults for requests started after this call; requests that are already
    // running keep the options they started with.
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Keeps the stored default options typed as CustomGlideOptions. A CustomGlideOptions argument is stored as
    // given. Any other RequestOptions is copied into a new CustomGlideOptions, so later changes to the
    // caller's object do not reach this manager.
    if (toSet instanceof CustomGlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      // Example: a plain RequestOptions with centerCrop set is merged onto an empty
      // CustomGlideOptions, so the stored defaults have centerCrop and the CustomGlideOptions
      // type.
      super.setRequestOptions(new CustomGlideOptions().apply(toSet));
    }
  }
}
