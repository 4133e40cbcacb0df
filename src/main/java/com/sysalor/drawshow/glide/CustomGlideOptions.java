/*
 * Subclasses Glide's RequestOptions so that chained option calls keep the CustomGlideOptions type
 * for callers. Every override but lock calls the superclass method and casts its result back. Each
 * cast holds only while the superclass returns this object or a copy of the same runtime class;
 * otherwise a ClassCastException is thrown.
 */
package com.sysalor.drawshow.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * 自定义Glide配置项
 */
public final class CustomGlideOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
  @Override
  public CustomGlideOptions downsample(DownsampleStrategy strategy) {
    return (CustomGlideOptions) super.downsample(strategy);
  }

  @Override
  public CustomGlideOptions placeholder(int resourceId) {
    return (CustomGlideOptions) super.placeholder(resourceId);
  }

  @Override
  public CustomGlideOptions fitCenter() {
    return (CustomGlideOptions) super.fitCenter();
  }

  /**
   * Returns this and ignores super's result, so lock always yields this same object.
   */
  @Override
  public CustomGlideOptions lock() {
    super.lock();

    return this;
  }

  @Override
  public CustomGlideOptions centerInside() {
    return (CustomGlideOptions) super.centerInside();
  }

  @Override
  public CustomGlideOptions dontAnimate() {
    return (CustomGlideOptions) super.dontAnimate();
  }

  @Override
  public CustomGlideOptions dontTransform() {
    return (CustomGlideOptions) super.dontTransform();
  }

  @Override
  public CustomGlideOptions override(int overrideWidth, int overrideHeight) {
    return (CustomGlideOptions) super.override(overrideWidth, overrideHeight);
  }

  @Override
  public CustomGlideOptions error(int resourceId) {
    return (CustomGlideOptions) super.error(resourceId);
  }

  @Override
  public CustomGlideOptions priority(Priority priority) {
    return (CustomGlideOptions) super.priority(priority);
  }

  /**
   * Y ties the value to the Option's declared type, so a mismatched value fails to compile.
   */
  @Override
  public <Y> CustomGlideOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
    return (CustomGlideOptions) super.set(option, value);
  }

  @Override
  public CustomGlideOptions signature(com.bumptech.glide.load.Key key) {
    return (CustomGlideOptions) super.signature(key);
  }

  @Override
  public CustomGlideOptions sizeMultiplier(float sizeMultiplier) {
    return (CustomGlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public CustomGlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (CustomGlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public CustomGlideOptions transform(Transformation<Bitmap> transformation) {
    return (CustomGlideOptions) super.transform(transformation);
  }

  @Override
  public CustomGlideOptions useAnimationPool(boolean flag) {
    return (CustomGlideOptions) super.useAnimationPool(flag);
  }

  /**
   * GlideRequestManager.setRequestOptions relies on this to turn plain options into CustomGlideOptions.
   */
  @Override
  public CustomGlideOptions apply(BaseRequestOptions<?> other) {
    return (CustomGlideOptions) super.apply(other);
  }

  /**
   * Makes a locked instance hand out copies on later changes, so shared options are not altered.
   */
  @Override
  public CustomGlideOptions autoClone() {
    return (CustomGlideOptions) super.autoClone();
  }

  @Override
  public CustomGlideOptions centerCrop() {
    return (CustomGlideOptions) super.centerCrop();
  }

  @Override
  public CustomGlideOptions circleCrop() {
    return (CustomGlideOptions) super.circleCrop();
  }

  /**
   * Narrows the return type so a copy can be changed and chained without a cast at the call site.
   */
  @Override
  public CustomGlideOptions clone() {
    return (CustomGlideOptions) super.clone();
  }

  /**
   * decodeClass is the resource type Glide decodes into before any transcoding.
   */
  @Override
  public CustomGlideOptions decode(Class<?> decodeClass) {
    return (CustomGlideOptions) super.decode(decodeClass);
  }

  @Override
  public CustomGlideOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
    return (CustomGlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }
}
