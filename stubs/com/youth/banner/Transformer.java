// Stand-in for the youth banner 1.4 library (com.youth.banner, not served): page transformer
// classes for Banner.setBannerAnimation.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

public class Transformer {
    /** The plain sliding page change. */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
