/*
 * Decodes, scales, watermarks, compresses and saves bitmaps, and converts dp and size values using
 * the app's dimension resources. Decoding runs in two passes: a bounds-only decode fills
 * BitmapFactory.Options, a sample size is derived from those bounds, and then the real decode uses
 * that size. The watermark path renders a layout to a bitmap with createTextBitmap and draws it
 * over the source with overlayBitmap, producing a new bitmap. The size helpers rely on
 * divideWithScale and getRatio, which round to two decimals, so their results are approximate.
 * compressToFile and recycleBitmaps recycle the bitmaps they are given, so callers must not use
 * those bitmaps afterwards.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;

import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitmapUtils {
    /**
     * Return an ideal sample size based on a maximum pixel count.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         float targetWidth, float targetHeight) {
        // Reads the bounds left in options by a decode that had inJustDecodeBounds set; only their
        // product is used below.
        int maxWidth = options.outHeight;
        int maxHeight = options.outWidth;

        // The pixel budget is 1.5 times the target area, and a zero or negative target turns
        // sampling off.
        float maxPixels = targetWidth * targetHeight * 1.5f;
        float pixels = maxWidth * maxHeight;

        if (maxPixels <= 0)
            return 1;
        if (pixels <= maxPixels)
            return 1;

        // Doubles the sample size until the subsampled area fits the budget, so the result is 1 or
        // a power of two. Example: a 1080×1920 target gives a budget of 3,110,400; a 4000×3000
        // image (12,000,000 pixels) divided by 2×2 is 3,000,000, which fits, so the result is 2.
        int sampleSize = 2;
        while (pixels / (sampleSize * sampleSize) > maxPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static void startAnimation(Context context, View view) {
        // Loads the rotate animation resource, attaches it to the view and starts it at once.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        view.setAnimation(operatingAnim);
        operatingAnim.start();
    }


    /**
     * Encodes as JPEG, lowering quality by 10 each round until the encoded size, counted in whole
     * kilobytes rounded down, is at most maxKb, then writes the bytes to filePath. The input
     * bitmap is recycled before returning, and the File is returned even when writing failed.
     */
    public static File compressToFile(Bitmap image, String filePath, int maxKb) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        // Each round re-encodes the whole bitmap, so baos must be reset before the next round or
        // the new bytes would be appended to the old ones.
        while (true) {
            image.compress(format, quality, baos);
            int baosKb = baos.toByteArray().length / 1024;
            if (baosKb > maxKb) {
                baos.reset();// 重置baos即清空baos
                quality -= 10;// 每次都减少10
                // Quality steps through 100, 90 and so on down to 20. If 20 is still too large,
                // quality becomes 10 and that encoding is kept whatever its size, so at most ten
                // rounds run.
                if (quality < 11) {
                    format = Bitmap.CompressFormat.JPEG;
                    image.compress(format, quality, baos);
                    break;
                }
                format = Bitmap.CompressFormat.JPEG;
            } else {
                break;
            }
        }

        File file = new File(filePath);

        // Write errors are only logged, and the caller still gets the File, which may be missing
        // or only partly written.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Timber.d("compressImage%s", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Timber.d("compressImage%s", e.getMessage());
            e.printStackTrace();
        }

        // Recycling is possible here because the compressed bytes already live in baos.
        recycleBitmaps(image);
        return file;
    }

    /**
     * 把view控件转成bitmap.<br>
     *
     * @param view View
     * @return bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        // Draws the view at its current size, so the view must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 用于叠加两个图片bitmap
     *
     * @param bmp1     背景图
     * @param bmp2     水印图
     * @param locate_x bmp2的显示的x坐标
     * @param locate_y bmp2的显示的y坐标
     * @return 叠加后的bitmap
     */
    private static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2, int locate_x, int locate_y) {
        // The result takes bmp1's size, so any part of bmp2 outside that area is clipped.
        // ARGB_4444 stores 16 bits per pixel, half the memory of ARGB_8888, at a lower colour
        // depth.
        if (bmp1 == null) return null;
        Bitmap overlap = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(overlap);
        // The background is drawn first so the overlay lands on top of it.
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, locate_x, locate_y, null);
        canvas.save();
        canvas.restore();
        return overlap;
    }

    /**
     * 在左下角添加文字水印，边距以dp为单位
     */
    public static Bitmap addWatermark(Context context, Bitmap bitmap, Bitmap iconBitmap, int marginleft, int marginbottom, String groupName) {
        // Any failure, including a null bitmap, returns the input as it was. On success the caller
        // gets a new bitmap, and the input is left unchanged and not recycled.
        try {
            //水印图片处理
            int s_width = dpToPx(context, marginleft);
            int x, y;
            Bitmap icon = createTextBitmap(groupName);
            //左下角
            y = bitmap.getHeight() - icon.getHeight() - dpToPx(context, marginbottom);
            x = s_width;

            bitmap = overlayBitmap(bitmap, icon, x, y);

        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * Calculate ratio.
     */
    public static double getRatio(int sourceVal, int thenVal) {
        // Divides in float and rounds half-up to two decimals, so getRatio(578, 1000) gives 0.578,
        // stored as 0.58. A zero thenVal yields an infinite or NaN float, which BigDecimal rejects
        // with NumberFormatException.
        BigDecimal x = new BigDecimal(sourceVal / (float) thenVal).setScale(2, BigDecimal.ROUND_HALF_UP);
        return x.doubleValue();
    }

    /**
     * Resolve big bitmap.
     */
    public static Bitmap decodeResourceScaled(Context c, int rid, float scale) {

        // The first pass only reads the resource's bounds into options and allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(c.getResources(), rid, options);
        // The sample size is measured against the screen's pixel width and height.
        int inSampleSize = computeSampleSize(options, c.getResources().getDisplayMetrics().widthPixels, c.getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = inSampleSize;

        // The second pass decodes the pixels with the computed sample size, reusing the same
        // options object.
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        return BitmapFactory.decodeResource(c.getResources(), rid, options);

    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divideWithScale(double dividend, double divisor, int scale) {
        // A scale of zero is accepted and rounds the quotient to a whole number.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than its long binary expansion. Example: divideWithScale(10, 3, 2) returns 3.33.
        // A zero divisor makes divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, so 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns the smaller of the two rounded ratios, so the axis that needs less shrinking decides
     * the result. Example: a 4000×3000 image requested at 1000×1000 gives ratios 4 and 3, so the
     * sample size is 3. An image within both limits gets 1.
     */
    public static int calculateSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        // Raw height and width of image
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            // Calculate ratios of height and width to requested height and width
            final int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
            final int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);

            // Choose the smallest ratio as inSampleSize value
            return Math.min(widthRatio, heightRatio);
        }
        return 1;
    }

    /**
     * calculateSampleSize needs the outWidth and outHeight that the bounds pass fills in, so the
     * bounds pass must run before the pixel pass. If the file cannot be decoded, the pixel pass
     * returns null.
     */
    public static Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(reqWidth, reqHeight, options);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static double[] resolveSize(double width, double height) {
        // Replaces a zero width or height with the x265 or x370 dimension. It then scales the pair
        // so the width becomes the y151 dimension and the height keeps the aspect ratio.
        LogUtil.logDebug("height",""+height);
        double[] r = new double[2];
        // If anything in this block throws, the pair returned is the input size without scaling,
        // with any zero defaults already applied.
        try {
            if (width == 0) {
                width = App.getContext().getResources().getDimension(R.dimen.x265);
            }
            if (height == 0) {
                height = App.getContext().getResources().getDimension(R.dimen.x370);
            }
            // Example: if y151 resolves to 150 px, an input of 300×500 gives W = 2.00, so the
            // result is 150×250.
            double W = BitmapUtils.divideWithScale(width, App.getContext().getResources().getDimension(R.dimen.y151),2);
            height = BitmapUtils.divideWithScale(height, W, 2);
            r[1] = height;
            width = App.getContext().getResources().getDimension(R.dimen.y151);
            r[0] = width;
        } catch (Exception e) {
            r[0] = width;
            r[1] = height;
        }
        return r;
    }

    /**
     * Does the same scaling as resolveSize, but the defaults are applied outside the try block. On
     * failure it returns the fixed size x265 × x355 instead of the input.
     */
    public static double[] resolveSizeFallback(double width, double height) {
        if (width == 0) {
            width = App.getContext().getResources().getDimension(R.dimen.x265);
        }
        if (height == 0) {
            height = App.getContext().getResources().getDimension(R.dimen.x370);
        }
        double[] viewWH=new double[2];
        try {
            // A width below half a hundredth of y151 rounds W to 0.00, and the next division then
            // throws and takes the fallback.
            double W = BitmapUtils.divideWithScale(width, App.getContext().getResources().getDimension(R.dimen.y151),2);
            double H = BitmapUtils.divideWithScale(height, W, 2);
            viewWH[0] = App.getContext().getResources().getDimension(R.dimen.y151);
            viewWH[1] = H;

        } catch (Exception e) {
            viewWH[0] = App.getContext().getResources().getDimension(R.dimen.x265);
            viewWH[1] = App.getContext().getResources().getDimension(R.dimen.x355);
        }
        return  viewWH ;
    }

    /**
     * Inflates the horizontal or vertical watermark layout, depending on App.horizontalWatermark,
     * and renders it off-screen to a bitmap. Null, empty or "DrawShow" text is rendered as an
     * empty label.
     */
    public static Bitmap createTextBitmap(String text) {

        View l ;
        if (App.horizontalWatermark) {
            l = LayoutInflater.from(App.getContext()).inflate(R.layout.layout_watermark_horizontal,null);
        } else {
            l = LayoutInflater.from(App.getContext()).inflate(R.layout.layout_watermark_vertical,null);
        }
        TextView tvWatermark = l.findViewById(R.id.tv_water_mark);
        if (TextUtils.isEmpty(text)||"DrawShow".equals(text)){
            text="";
        }

        tvWatermark.setText(text);

        l.destroyDrawingCache();
        // UNSPECIFIED specs let the layout take its natural content size. Layout must follow
        // measure so the view has bounds, because a zero-sized view has nothing to put in the
        // drawing cache.
        l.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        l.layout(0, 0, l.getMeasuredWidth(), l.getMeasuredHeight());
        l.setDrawingCacheEnabled(true);
        Bitmap cachedBitmap = l.getDrawingCache(true);
        // Returns a bitmap made from the whole area of the drawing cache.
        return Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight());
    }

    public static boolean isVip2(){
        // Reads the VIP flag of the current user held by the App instance.
        return App.getInstance().getsUser().getCustInfo().isVip()  ;
    }

    /**
     * Shuffling the list and taking index 0 picks one of the six drawables with equal chance.
     */
    public static int randomResId() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.seven);
        list.add(R.drawable.eight);
        list.add(R.drawable.nine);
        list.add(R.drawable.ten);
        list.add(R.drawable.eleven);
        list.add(R.drawable.twelve);
        Collections.shuffle(list);
        return list.get(0);
    }
    public static Bitmap scaleBitmapToFit(Bitmap bitmap) {
        // Fits the bitmap inside an x578 × y611 box. It scales by the width ratio first and
        // switches to the height ratio if the scaled height would go past the box. Both ratios are
        // rounded to two decimals, so the result can differ from the box by a few pixels.
        int width = (int) App.getContext().getResources().getDimension(R.dimen.x578);
        int height = (int) App.getContext().getResources().getDimension(R.dimen.y611);
        Bitmap bitmapResult;
        try {
            int rawWidth = bitmap.getWidth();
            int rawHeight = bitmap.getHeight();
            int newWidth = width;
            int newHeight = height;
            float scaleWidth = ((float) BitmapUtils.getRatio(newWidth, rawWidth));
            float scale = scaleWidth;
            // Example with a 578×611 px box and a 1000×2000 bitmap: 0.58 makes the height 1160,
            // which is too tall. So 611/2000 = 0.3055 rounds to 0.31, and the result is 310×620. A
            // zero-sized input makes getRatio throw, and the original bitmap is returned.
            if ((int) (rawHeight * scale) > height) {
                scale = ((float) BitmapUtils.getRatio(newHeight, rawHeight));
            }
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            bitmapResult = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeight, m, true);

        } catch (Exception e) {
            bitmapResult =bitmap;
        }
        return bitmapResult;
    }

    /**
     * A null array and any null or already-recycled entries are skipped, so calling this twice on
     * the same bitmap does nothing the second time.
     */
    public static void recycleBitmaps(Bitmap... bitmaps){
        if(bitmaps==null){
            return ;
        }

        for(Bitmap bitmap:bitmaps){
            if (null != bitmap
                    && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }


    public static void saveBitmapAsPng(String fileName, Bitmap bitmap) {
        // Replaces any existing file with a PNG of the bitmap. PNG is lossless, so the quality
        // value 100 has no effect. Errors are only printed, which can leave no file or a partial
        // one.
        File file = new File(fileName);
        if(file.exists()){
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
