package com.sysalor.drawshow.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One sticker: its picture and where it is drawn, as a matrix from the picture to the
 * StickerView.
 */
public class StickerLayer {
    public final Bitmap bitmap;
    public final Matrix matrix = new Matrix();

    public StickerLayer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Whether the view point (x, y) lies on the sticker.
     */
    boolean contains(float x, float y) {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds.contains(x, y);
    }
}
