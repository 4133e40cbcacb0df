package com.sysalor.drawshow.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under the stickers, fitted whole and centred in the view. getImageViewMatrix is the
 * matrix from the picture to the view.
 */
public class ZoomStickerImageView extends AppCompatImageView {
    private final Matrix imageMatrix = new Matrix();

    public ZoomStickerImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomStickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        imageMatrix.reset();
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    public Matrix getImageViewMatrix() {
        return new Matrix(imageMatrix);
    }
}
