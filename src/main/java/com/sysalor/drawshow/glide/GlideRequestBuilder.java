/*
 * Extends Glide's RequestBuilder so every chained call returns GlideRequestBuilder<T> and callers
 * keep the custom type. Most overrides cast the superclass result back. The load variants for Uri,
 * File, Object and String, along with listener, thumbnail and transition, instead call super and
 * return this, whatever super returned. T is the class the request finally yields, fixed by the
 * transcodeClass given at construction.
 */
package com.sysalor.drawshow.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

/**
 * Covers every warning, including the unchecked casts to GlideRequestBuilder<T> and the generic
 * varargs array in transforms.
 */
@SuppressWarnings({"all"})
public class GlideRequestBuilder<T>  extends com.bumptech.glide.RequestBuilder<T> implements Cloneable {
    // Package-private, so only this package creates builders; GlideRequestManager.as does.
    GlideRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<T> listener(com.bumptech.glide.request.RequestListener<T> requestListener) {
        // The listener's type parameter matches T, so it sees the same resource type that the
        // builder yields.
        super.listener(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> apply(BaseRequestOptions<?> requestOptions) {
        // Merges the given options, whether CustomGlideOptions or plain options, into this
        // request.
        return (GlideRequestBuilder<T>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<T> centerCrop() {
        return (GlideRequestBuilder<T>) super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<T> circleCrop() {
        return (GlideRequestBuilder<T>) super.circleCrop();
    }

    @Override
    public GlideRequestBuilder<T> clone() {
        return (GlideRequestBuilder<T>) super.clone();
    }

    @Override
    public GlideRequestBuilder<T> decode(Class<?> resourceClass) {
        return (GlideRequestBuilder<T>) super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<T> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<T>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<T> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<T>) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<T> placeholder(int resourceId) {
        return (GlideRequestBuilder<T>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<T> fitCenter() {
        return (GlideRequestBuilder<T>) super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<T> load(Uri uri) {
        super.load(uri);
        return this;
    }

    // Named wrapper for load taking a File.
    public GlideRequestBuilder<T> loadFile(File file) {
        super.load(file);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> load(Integer resourceId) {
        // Loads an Android resource id; unlike the Uri and String overloads, it casts super's
        // result.
        return (GlideRequestBuilder<T>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<T> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> load(byte[] model) {
        // Loads the raw encoded bytes of an image.
        return (GlideRequestBuilder<T>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<T> centerInside() {
        return (GlideRequestBuilder<T>) super.centerInside();
    }

    @Override
    public GlideRequestBuilder<T> dontAnimate() {
        return (GlideRequestBuilder<T>) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder<T> dontTransform() {
        return (GlideRequestBuilder<T>) super.dontTransform();
    }

    @Override
    public GlideRequestBuilder<T> override(int width, int height) {
        return (GlideRequestBuilder<T>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<T> error(int resourceId) {
        return (GlideRequestBuilder<T>) super.error(resourceId);
    }

    @Override
    public GlideRequestBuilder<T> priority(Priority priority) {
        return (GlideRequestBuilder<T>) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<T> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (GlideRequestBuilder<T>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<T> signature(com.bumptech.glide.load.Key key) {
        return (GlideRequestBuilder<T>) super.signature(key);
    }

    @Override
    public GlideRequestBuilder<T> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<T>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<T> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<T>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<T> thumbnail(float sizeMultiplier) {
        super.thumbnail(sizeMultiplier);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> thumbnail(com.bumptech.glide.RequestBuilder<T> requestBuilder) {
        super.thumbnail(requestBuilder);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<T>) super.transform(transformation);
    }

    // Varargs wrapper for transforms, kept deprecated.
    @Deprecated
    public GlideRequestBuilder<T> transforms(Transformation<Bitmap>... transformations) {
        // Passes the whole array to super, which applies the transformations in order.
        return (GlideRequestBuilder<T>) super.transforms(transformations);
    }

    // Wrapper for transition; returns this rather than super's result.
    public GlideRequestBuilder<T> transition(com.bumptech.glide.TransitionOptions<?,? super T> transitionOptions) {
        // The ? super T bound accepts transition options written for T or any supertype of it.
        super.transition(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> useAnimationPool(boolean flag) {
        return (GlideRequestBuilder<T>) super.useAnimationPool(flag);
    }
}
