package com.sysalor.drawshow.util;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.resource.b.c;
import com.bumptech.glide.request.b.a;
import com.bumptech.glide.request.g;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.glide.GlideApp;

/**
 * Static Glide wrappers. Every overload that loads returns without doing anything when the
 * ImageView is null, since its context is needed to start the request.
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, int resId) {

        if (imageView == null) {
            return;
        }

        // A resource-id load gets no error or placeholder drawable; only the transition is
        // applied.
        GlideApp.with(imageView.getContext())
                .load(resId)
                .transition(c.a(new a.a_2().a(true)))
                .into(imageView);
    }

    /**
     * error and placeholder are drawable resource ids. transition decides whether the transition
     * built below is attached before the options are applied.
     */
    public static void loadImage(ImageView imageView, int error, int placeholder, String url, boolean transition) {

        if (imageView == null) {
            return;
        }

        g options = new g()
                .error(error)
                .placeholder(placeholder)
                .fitCenter()
                .diskCacheStrategy(h.a);

        (transition
                ? GlideApp.with(imageView.getContext())
                        .load(url)
                        .transition(c.a(new a.a_2().a(true)))
                : GlideApp.with(imageView.getContext())
                        .load(url))
                .apply(options)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, R.mipmap.error_image, R.mipmap.image_placeholder, url, true);
    }

    public static void loadImage(ImageView imageView, String url, String version) {
        // {0, 0} asks for the source size in both dimensions; see the size overload.
        loadImage(imageView, new int[]{0, 0}, url, version);
    }

    public static void loadImage(ImageView imageView, String url, boolean transition) {
        loadImage(imageView, R.mipmap.error_image, R.mipmap.image_placeholder, url, transition);
    }

    /**
     * size must hold at least two entries, width then height. A 0 in either becomes
     * Integer.MIN_VALUE, Glide's original-size marker, so that dimension is not overridden.
     * Example: {300, 0} loads 300 wide at the source height.
     */
    public static void loadImage(ImageView imageView, int[] size, String url) {

        if (imageView == null) {
            return;
        }

        g options = new g()
                .error(R.mipmap.error_image)
                .placeholder(R.mipmap.image_placeholder)
                .override(
                        size[0] == 0 ? Integer.MIN_VALUE : size[0],
                        size[1] == 0 ? Integer.MIN_VALUE : size[1])
                .diskCacheStrategy(h.a);

        GlideApp.with(imageView.getContext())
                .load(url)
                .fitCenter()
                .apply(options)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, int[] size, String url, String version) {

        if (imageView == null) {
            return;
        }

        // The version string is part of the request signature, so a new version for the same url
        // does not reuse images cached under the old one.
        g options = new g()
                .error(R.mipmap.error_image)
                .placeholder(R.mipmap.image_placeholder)
                .fitCenter()
                .signature(new com.bumptech.glide.e.c(version))
                .diskCacheStrategy(h.a)
                .override(
                        size[0] == 0 ? Integer.MIN_VALUE : size[0],
                        size[1] == 0 ? Integer.MIN_VALUE : size[1]);

        GlideApp.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUserHeadCircleImage(ImageView imageView, int error, int placeholder, String url) {
        // 0.6f requests a thumbnail at 60% of the target size, shown until the full image arrives.
        loadUserHeadCircleImage(imageView, error, placeholder, url, 0.6f);
    }

    public static void loadUserHeadCircleImage(ImageView imageView, int error, int placeholder, String url, float thumbnail) {

        if (imageView == null) {
            return;
        }

        g options = new g()
                .error(error)
                .fitCenter()
                .placeholder(placeholder)
                .diskCacheStrategy(h.a)
                .circleCrop();

        GlideApp.with(imageView.getContext())
                .load(url)
                .apply(options)
                .thumbnail(thumbnail)
                .into(imageView);
    }
}
