/*
 * Replaces a span of text with the same characters, drawn in a fixed colour at a size taken from
 * DensityUtils.toPx and centred vertically in the line.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import com.sysalor.drawshow.util.DensityUtils;

public class SizedColorSpan extends ReplacementSpan {
    private int textSizeRes;
    private Context context;

    public SizedColorSpan(Context context, int textSizeRes) {
        this.textSizeRes = textSizeRes;
        this.context = context;
    }


    /**
     * Copies the incoming paint so the span's size and colour do not change the paint used for the
     * rest of the text.
     */
    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        float textSize = DensityUtils.toPx(context, textSizeRes);
        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(context, 2131099801));
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence sub = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // centre the text vertically within the line
        int transY = y;
        int textHeight = fmi.descent + transY + transY + fmi.ascent;
        // With top 0, bottom 60, baseline 45, ascent -30 and descent 8, textHeight is 68 and the
        // baseline moves to 41, putting the midpoint of ascent and descent on the line centre 30.
        transY -= textHeight / 2 - (bottom + top) / 2;
        canvas.drawText(sub.toString(), x, transY, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measured with the same derived paint as draw so the reserved width matches the drawn
        // text; fm is left untouched, so line height comes from the surrounding text.
        CharSequence sub = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        return (int) textPaint.measureText(sub.toString());
    }
}
