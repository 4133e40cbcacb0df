package com.sysalor.drawshow.view.sticker;

import android.graphics.Matrix;

/**
 * The nine values of an image view's matrix (picture to view). toImageSpace gives the way back,
 * from the view to the picture, so what was placed over the view can be drawn onto the picture
 * itself.
 */
public class ImageMatrixTools {
    private final float[] values;

    public ImageMatrixTools(float[] values) {
        this.values = values.clone();
    }

    public ImageMatrixTools toImageSpace() {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            inverse.reset();
        }
        float[] inverted = new float[9];
        inverse.getValues(inverted);
        return new ImageMatrixTools(inverted);
    }

    public float[] getValues() {
        return values.clone();
    }
}
