/*
 * Draws a grey full ring and a coloured arc over it, sized to the shorter side of the view and
 * centred; the setters only store a value and call invalidate. The centre text is set on its own
 * and is not made from progress.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, with a text (such as
 * "42%") in its middle.
 */
public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int max = 100;
    private String text = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        ringPaint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke because strokes are drawn centred on the path. In a
        // 200x100 view, size is 100 and stroke 10, and the oval runs from (55, 5) to (145, 95), so
        // the ring touches the edges unclipped.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);

        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x42, 0x85, 0xF4));
        // Progress is clamped to 0..max, and setMax ignores values of 0 or less, so this never
        // divides by zero. 42 of 100 sweeps 151.2 degrees, starting at -90, which is twelve
        // o'clock.
        float sweep = 360f * Math.max(0f, Math.min(progress, max)) / max;
        canvas.drawArc(oval, -90, sweep, false, ringPaint);

        textPaint.setTextSize(size / 5f);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down to
        // centre the text's height on the view.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
