/*
 * Both show methods only reset the one stroke paint and ask for a redraw. onDraw then draws a
 * horizontal line through the vertical centre with that paint.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of the brush while its width or transparency is changed: a round-capped line across
 * the view, in the given width, colour and alpha.
 */
public class ShowLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowLineView(Context context) {
        this(context, null);
    }

    public ShowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * A fully opaque line of the given width. type is the preview kind the screen is in (1 while
     * the width changes).
     */
    public void showWidthLine(float width, int color, int type) {
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // setColor also takes the alpha from the colour, so the alpha is forced back to opaque
        // after it.
        paint.setAlpha(255);
        invalidate();
    }

    /**
     * A line of the given width whose transparency is progress (0 opaque, 255 clear). type is the
     * preview kind the screen is in (4 while the alpha changes).
     */
    public void showAlphaLine(int width, int color, int type, int progress) {
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // Progress is clamped to 0..255 and then inverted; progress 64 gives alpha 191.
        paint.setAlpha(255 - Math.max(0, Math.min(255, progress)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is inset by half the stroke at each end, so the round caps end at the padding
        // instead of past it.
        float half = paint.getStrokeWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(getPaddingLeft() + half, cy, getWidth() - getPaddingRight() - half, cy, paint);
    }
}
