/*
 * Single drawing contract: implementations render onto the given Canvas using the Paint.
 */
package com.sysalor.drawshow.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
    void draw(Canvas canvas, Paint paint);

}
