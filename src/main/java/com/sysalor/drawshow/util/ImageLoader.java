/*
 * Loads images into an ImageView through requests started from GlideHelper.with on the view's
 * context. The overloads differ in source, placeholder and error images, cross-fade, target size,
 * cache signature and circular cropping. The short url overloads forward either to the
 * five-argument loader or to the sized loaders, filling in the app's error_image and
 * image_placeholder mipmaps. Every loader returns without doing anything when the view is null.
 * Every url request caches with DiskCacheStrategy.ALL.
 */
package com.sysalor.drawshow.util;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.RequestOptions;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.glide.GlideHelper;

public class ImageLoader {

    /**
     * Loads a local resource with a cross-fade and sets no placeholder, error image or cache
     * options.
     */
    public static void loadImage(ImageView imageView, int resId) {

        if (imageView == null) {
            return;
        }

        GlideHelper.with(imageView.getContext())
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, int error, int placeholder, String url, boolean transition) {

        if (imageView == null) {
            return;
        }

        // The options are applied after the optional cross-fade, so transition only decides
        // whether the cross-fade is added. Placeholder, error image, fitCenter scaling and caching
        // are the same either way.
        RequestOptions options = new RequestOptions()
                .error(error)
                .placeholder(placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        (transition
                ? GlideHelper.with(imageView.getContext())
                        .load(url)
                        .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
                : GlideHelper.with(imageView.getContext())
                        .load(url))
                .apply(options)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, R.mipmap.error_image, R.mipmap.image_placeholder, url, true);
    }

    /**
     * Passes {0, 0}, which the sized loader turns into the original image size in both dimensions.
     */
    public static void loadImage(ImageView imageView, String url, String version) {
        loadImage(imageView, new int[]{0, 0}, url, version);
    }

    public static void loadImage(ImageView imageView, String url, boolean transition) {
        loadImage(imageView, R.mipmap.error_image, R.mipmap.image_placeholder, url, transition);
    }

    public static void loadImage(ImageView imageView, int[] size, String url) {

        if (imageView == null) {
            return;
        }

        // A 0 in either slot becomes Integer.MIN_VALUE, Glide's Target.SIZE_ORIGINAL, so that
        // dimension is not downsampled. For example, {300, 0} overrides the width to 300 and keeps
        // the original height. size needs at least two elements.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error_image)
                .placeholder(R.mipmap.image_placeholder)
                .override(
                        size[0] == 0 ? Integer.MIN_VALUE : size[0],
                        size[1] == 0 ? Integer.MIN_VALUE : size[1])
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        GlideHelper.with(imageView.getContext())
                .load(url)
                .fitCenter()
                .apply(options)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, int[] size, String url, String version) {

        if (imageView == null) {
            return;
        }

        // ObjectKey(version) becomes part of the cache key. The same url with a new version string
        // misses both caches and is fetched again, while an unchanged version reuses the cached
        // copy.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error_image)
                .placeholder(R.mipmap.image_placeholder)
                .fitCenter()
                .signature(new com.bumptech.glide.signature.ObjectKey(version))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(
                        size[0] == 0 ? Integer.MIN_VALUE : size[0],
                        size[1] == 0 ? Integer.MIN_VALUE : size[1]);

        GlideHelper.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Forwards with a thumbnail multiplier of 0.6.
     */
    public static void loadUserHeadCircleImage(ImageView imageView, int error, int placeholder, String url) {
        loadUserHeadCircleImage(imageView, error, placeholder, url, 0.6f);
    }

    public static void loadUserHeadCircleImage(ImageView imageView, int error, int placeholder, String url, float thumbnail) {

        if (imageView == null) {
            return;
        }

        // circleCrop clips the decoded image to a circle.
        RequestOptions options = new RequestOptions()
                .error(error)
                .fitCenter()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();

        // thumbnail(t) first loads the same url at t times the target size and shows it until the
        // full image is ready, so 0.6 loads a copy at 60% size.
        GlideHelper.with(imageView.getContext())
                .load(url)
                .apply(options)
                .thumbnail(thumbnail)
                .into(imageView);
    }
}
