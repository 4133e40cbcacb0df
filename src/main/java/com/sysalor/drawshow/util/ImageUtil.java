/*
 * Small picture helpers: a random default head icon, and a copy of a picture with a watermark
 * drawn in.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sysalor.drawshow.R;

import java.util.Random;

public class ImageUtil {

    private static final int[] DEFAULT_HEAD_ICONS = {R.mipmap.headicon101, R.mipmap.headicon102, R.mipmap.headicon103,
            R.mipmap.headicon104, R.mipmap.headicon105, R.mipmap.headicon106};
    private static final Random random = new Random();

    /**
     * One of the default head icons, picked at random, for users without a head image.
     */
    public static int randomSelectIcon() {
        // nextInt(6) gives 0 to 5 with equal chance, so repeats between calls are possible.
        return DEFAULT_HEAD_ICONS[random.nextInt(DEFAULT_HEAD_ICONS.length)];
    }

    /**
     * A copy of src with the watermark drawn in its bottom-right corner, paddingRight and
     * paddingBottom dp away from the edges. A null src comes back as is.
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingBottom) {
        if (src == null || watermark == null) {
            return src;
        }
        // The copy is ARGB_8888 whatever the config of src, and src is left untouched for the
        // caller to keep or recycle; a null watermark also returns src itself.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // With a 1000 px wide src, a 200 px watermark and padding that comes to 20 px, the
        // watermark starts at x = 780. A watermark larger than src gets negative coordinates and
        // is clipped.
        canvas.drawBitmap(watermark,
                src.getWidth() - watermark.getWidth() - DensityUtils.dpToPx(context, paddingRight),
                src.getHeight() - watermark.getHeight() - DensityUtils.dpToPx(context, paddingBottom), null);
        return result;
    }
}
