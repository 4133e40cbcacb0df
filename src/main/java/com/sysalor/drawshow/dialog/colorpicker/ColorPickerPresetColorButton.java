/*
 * Draws one clickable color swatch. onDraw first fills the whole view grey, then fills the area
 * inset by one pixel with the held color, so only a one-pixel grey ring shows. setColor stores a
 * new color and asks for a redraw.
 */
package com.sysalor.drawshow.dialog.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One cell of the preset color table: a square filled with its color under a thin grey frame.
 */
public class ColorPickerPresetColorButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor;

    public ColorPickerPresetColorButton(Context context, int color) {
        super(context);
        mColor = color;
        setClickable(true);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(mColor);
        // For a 40 by 40 view this fills from 1,1 to 39,39, leaving row and column 0 and 39 grey.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mPaint);
    }
}
