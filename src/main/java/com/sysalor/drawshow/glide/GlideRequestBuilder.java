package com.sysalor.drawshow.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a;

import java.io.File;

/**
 * Narrows every chained call to GlideRequestBuilder<T>. Methods that return this discard super's
 * result, so they assume the base changes this instance in place.
 */
@SuppressWarnings({"all"})
public class GlideRequestBuilder<T>  extends com.bumptech.glide.f_2<T> implements Cloneable {
    // Package-private, so only this package creates builders; GlideRequestBuilder2.d does.
    GlideRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.g_2 requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<T> m0(com.bumptech.glide.request.f_2<T> requestListener) {
        super.m0(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> a(a<?> requestOptions) {
        return (GlideRequestBuilder<T>) super.a(requestOptions);
    }

    @Override
    public GlideRequestBuilder<T> c() {
        return (GlideRequestBuilder<T>) super.c();
    }

    @Override
    public GlideRequestBuilder<T> d() {
        return (GlideRequestBuilder<T>) super.d();
    }

    @Override
    public GlideRequestBuilder<T> clone() {
        return (GlideRequestBuilder<T>) super.clone();
    }

    @Override
    public GlideRequestBuilder<T> f(Class<?> resourceClass) {
        return (GlideRequestBuilder<T>) super.f(resourceClass);
    }

    @Override
    public GlideRequestBuilder<T> h(com.bumptech.glide.load.engine.h_2 diskCacheStrategy) {
        return (GlideRequestBuilder<T>) super.h(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<T> i(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<T>) super.i(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<T> j(int resourceId) {
        return (GlideRequestBuilder<T>) super.j(resourceId);
    }

    @Override
    public GlideRequestBuilder<T> k() {
        return (GlideRequestBuilder<T>) super.k();
    }

    @Override
    public GlideRequestBuilder<T> z0(Uri uri) {
        super.z0(uri);
        return this;
    }

    // Named wrapper for A0 taking a File.
    public GlideRequestBuilder<T> loadFile(File file) {
        super.A0(file);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> B0(Integer resourceId) {
        return (GlideRequestBuilder<T>) super.B0(resourceId);
    }

    @Override
    public GlideRequestBuilder<T> C0(Object model) {
        super.C0(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> D0(String string) {
        super.D0(string);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> E0(byte[] model) {
        return (GlideRequestBuilder<T>) super.E0(model);
    }

    @Override
    public GlideRequestBuilder<T> Q() {
        return (GlideRequestBuilder<T>) super.Q();
    }

    @Override
    public GlideRequestBuilder<T> R() {
        return (GlideRequestBuilder<T>) super.R();
    }

    @Override
    public GlideRequestBuilder<T> S() {
        return (GlideRequestBuilder<T>) super.S();
    }

    @Override
    public GlideRequestBuilder<T> V(int width, int height) {
        return (GlideRequestBuilder<T>) super.V(width, height);
    }

    @Override
    public GlideRequestBuilder<T> W(int size) {
        return (GlideRequestBuilder<T>) super.W(size);
    }

    @Override
    public GlideRequestBuilder<T> X(Priority priority) {
        return (GlideRequestBuilder<T>) super.X(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<T> c0(com.bumptech.glide.load.e_2<Y> option, Y value) {
        return (GlideRequestBuilder<T>) super.c0(option, value);
    }

    @Override
    public GlideRequestBuilder<T> d0(com.bumptech.glide.load.c_2 key) {
        return (GlideRequestBuilder<T>) super.d0(key);
    }

    @Override
    public GlideRequestBuilder<T> e0(float sizeMultiplier) {
        return (GlideRequestBuilder<T>) super.e0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<T> f0(boolean isCacheable) {
        return (GlideRequestBuilder<T>) super.f0(isCacheable);
    }

    @Override
    public GlideRequestBuilder<T> I0(float sizeMultiplier) {
        super.I0(sizeMultiplier);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> J0(com.bumptech.glide.f_2<T> requestBuilder) {
        super.J0(requestBuilder);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> g0(i<Bitmap> transformation) {
        return (GlideRequestBuilder<T>) super.g0(transformation);
    }

    // Varargs wrapper for k0, kept deprecated.
    @Deprecated
    public GlideRequestBuilder<T> transforms(i<Bitmap>... transformations) {
        return (GlideRequestBuilder<T>) super.k0(transformations);
    }

    // Named wrapper for K0; returns this rather than super's result.
    public GlideRequestBuilder<T> transition(com.bumptech.glide.h_2<?,? super T> transitionOptions) {
        super.K0(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<T> l0(boolean isTransformationAllowed) {
        return (GlideRequestBuilder<T>) super.l0(isTransformationAllowed);
    }
}
