package com.sysalor.drawshow.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a;

/**
 * 自定义Glide配置项
 */
public final class CustomGlideOptions extends com.bumptech.glide.request.g_2 implements Cloneable {
  /**
   * Each override narrows the return type so chained calls keep CustomGlideOptions. The casts hold
   * only if the base returns an instance of this class, such as this or a copy of it.
   */
  @Override
  public CustomGlideOptions i(DownsampleStrategy strategy) {
    return (CustomGlideOptions) super.i(strategy);
  }

  @Override
  public CustomGlideOptions j(int resourceId) {
    return (CustomGlideOptions) super.j(resourceId);
  }

  @Override
  public CustomGlideOptions k() {
    return (CustomGlideOptions) super.k();
  }

  /**
   * Returns this and ignores super's result, so P always yields this same object.
   */
  @Override
  public CustomGlideOptions P() {
    super.P();

    return this;
  }

  @Override
  public CustomGlideOptions Q() {
    return (CustomGlideOptions) super.Q();
  }

  @Override
  public CustomGlideOptions R() {
    return (CustomGlideOptions) super.R();
  }

  @Override
  public CustomGlideOptions S() {
    return (CustomGlideOptions) super.S();
  }

  @Override
  public CustomGlideOptions V(int overrideWidth, int overrideHeight) {
    return (CustomGlideOptions) super.V(overrideWidth, overrideHeight);
  }

  @Override
  public CustomGlideOptions W(int sizeMultiplier) {
    return (CustomGlideOptions) super.W(sizeMultiplier);
  }

  @Override
  public CustomGlideOptions X(Priority priority) {
    return (CustomGlideOptions) super.X(priority);
  }

  @Override
  public <Y> CustomGlideOptions c0(com.bumptech.glide.load.e_2<Y> option, Y value) {
    return (CustomGlideOptions) super.c0(option, value);
  }

  @Override
  public CustomGlideOptions d0(com.bumptech.glide.load.c_2 key) {
    return (CustomGlideOptions) super.d0(key);
  }

  @Override
  public CustomGlideOptions e0(float sizeMultiplier) {
    return (CustomGlideOptions) super.e0(sizeMultiplier);
  }

  @Override
  public CustomGlideOptions f0(boolean isCacheable) {
    return (CustomGlideOptions) super.f0(isCacheable);
  }

  @Override
  public CustomGlideOptions g0(i<Bitmap> transformation) {
    return (CustomGlideOptions) super.g0(transformation);
  }

  @Override
  public CustomGlideOptions l0(boolean isTransformationAllowed) {
    return (CustomGlideOptions) super.l0(isTransformationAllowed);
  }

  /**
   * GlideRequestBuilder2.A relies on this to turn plain options into CustomGlideOptions.
   */
  @Override
  public CustomGlideOptions a(a<?> other) {
    return (CustomGlideOptions) super.a(other);
  }

  @Override
  public CustomGlideOptions b() {
    return (CustomGlideOptions) super.b();
  }

  @Override
  public CustomGlideOptions c() {
    return (CustomGlideOptions) super.c();
  }

  @Override
  public CustomGlideOptions d() {
    return (CustomGlideOptions) super.d();
  }

  /**
   * The cast requires the base clone to keep this runtime class.
   */
  @Override
  public CustomGlideOptions clone() {
    return (CustomGlideOptions) super.clone();
  }

  @Override
  public CustomGlideOptions f(Class<?> decodeClass) {
    return (CustomGlideOptions) super.f(decodeClass);
  }

  @Override
  public CustomGlideOptions h(com.bumptech.glide.load.engine.h_2 diskCacheStrategy) {
    return (CustomGlideOptions) super.h(diskCacheStrategy);
  }
}
