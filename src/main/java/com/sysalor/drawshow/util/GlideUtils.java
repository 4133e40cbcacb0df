package com.sysalor.drawshow.util;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.glide.GlideHelper;
import com.sysalor.drawshow.glide.GlideRequestBuilder;

/**
 * Every method returns without loading when imageView is null. Requests are tied to the view's
 * context.
 */
public class GlideUtils {

    /**
     * Loads an image resource with a cross-fade.
     *
     * @param imageView
     * @param url resource id of the image
     */
    public static void loadImage(ImageView imageView, int url) {
        if (imageView == null) return;
        GlideHelper
                .with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(
                        new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)
                ))
                .into(imageView);
    }

    /**
     * Load images
     *
     * @param imageView
     * @param placeholder placeholder
     * @param error       error page
     * @param url         image address
     * @param thumbnail   whether to cross-fade the loaded image
     */
    public static void loadImageWithOptions(ImageView imageView, int placeholder, int error, String url, boolean thumbnail) {
        if (imageView == null) return;
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        GlideRequestBuilder requestBuilder = GlideHelper
                .with(imageView.getContext())
                .load(url);
        // Thumbnail only switches the cross-fade on; no separate thumbnail request is made.
        if (thumbnail) {
            requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade(
                    new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)
            ));
        }
        requestBuilder.apply(options).into(imageView);
    }


    /**
     * Loads an image with the default placeholder and error images and a cross-fade
     *
     * @param imageView
     * @param url
     */
    public static void loadDefaultImage(ImageView imageView, String url) {
        loadImageWithOptions(imageView, R.drawable.default_empty_shape,
                R.drawable.load_error, url, true);
    }

    /**
     * Load pictures, use default placeholder, use custom cache key
     *
     * @param imageView
     * @param key
     */
    public static void loadImageWithKey(ImageView imageView, String url, String key) {
        // {0, 0} means neither side is overridden, so the image keeps its own size and is cached
        // under key.
        loadImageSizedWithKey(imageView, new int[]{0, 0}, url, key);
    }


    /**
     * Loads an image with the default placeholder and error images
     *
     * @param imageView
     * @param url
     * @param thumbnail whether to cross-fade the loaded image
     */
    public static void loadImageWithCache(ImageView imageView, String url, boolean thumbnail) {
        loadImageWithOptions(imageView, R.drawable.default_empty_shape,
                R.drawable.load_error, url, thumbnail);
    }

    /**
     * Custom Size, 0 keeps the original size
     *
     * @param imageView
     * @param wh        [w,h]
     * @param url
     */
    public static void loadImageSized(ImageView imageView, int[] wh, String url) {
        // wh needs at least two entries. A 0 becomes Integer.MIN_VALUE, which Glide reads as the
        // original size, e.g. {300, 0} requests width 300 at the original height.
        if (imageView == null) return;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_empty_shape)
                .error(R.drawable.load_error)
                .override(
                        wh[0] == 0 ? Integer.MIN_VALUE : wh[0],
                        wh[1] == 0 ? Integer.MIN_VALUE : wh[1]
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        GlideHelper
                .with(imageView.getContext())
                .load(url)
                .fitCenter()
                .apply(options)
                .into(imageView);
    }

    /**
     * Custom Size, 0 keeps the original size, with a custom cache key
     *
     * @param imageView
     * @param wh        [w,h]
     * @param url
     */
    public static void loadImageSizedWithKey(ImageView imageView, int[] wh, String url, String key) {
        if (imageView == null) return;
        // The ObjectKey signature ties the cache entry to key as well as url. A new key for the
        // same url forces a fresh load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_empty_shape)
                .error(R.drawable.load_error)
                .fitCenter()
                .signature(new ObjectKey(key))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(
                        wh[0] == 0 ? Integer.MIN_VALUE : wh[0],
                        wh[1] == 0 ? Integer.MIN_VALUE : wh[1]
                );

        GlideHelper
                .with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * Loads an image with a factor of 0.6
     *
     * @param imageView
     * @param placeholder
     * @param error
     * @param url
     */
    public static void loadImageWithAlpha(ImageView imageView, int placeholder, int error, String url) {
        // Always passes 0.6f as the alpha value.
        loadImageWithAlphaValue(imageView, placeholder, error, url, 0.6f);
    }

    /**
     * Loads an image with the given factor
     *
     * @param imageView
     * @param placeholder
     * @param error
     * @param url
     */
    public static void loadImageWithAlphaValue(ImageView imageView, int placeholder, int error, String url,
                                          float alpha) {
        // Alpha is given to the request after the options are applied.
        if (imageView == null) return;
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .fitCenter()
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();

        GlideHelper
                .with(imageView.getContext())
                .load(url)
                .apply(options)
                .thumbnail(alpha)
                .into(imageView);
    }
}
