/*
 * Draws a run of text at a fixed sp size in the app's main colour, vertically centred in its line
 * whatever the surrounding text size. getSize and draw build the same derived paint, so the
 * reserved width matches the drawn text.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.util.DensityUtils;

public class CustomVerticalCenterSpan extends ReplacementSpan {
    private int fontSizeSp;
    private Context mContext;

    public CustomVerticalCenterSpan(Context context, int fontSizeSp) {
        this.fontSizeSp = fontSizeSp;
        this.mContext = context;
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint textPaint = new TextPaint(srcPaint);
        textPaint.setTextSize(DensityUtils.spToPx(mContext, fontSizeSp));
        textPaint.setColor(mContext.getResources().getColor(R.color.main));
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence currPart = charSequence.subSequence(start, end);
        TextPaint textPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Moves the baseline so the text's midpoint meets the line's midpoint; e.g. top 0, bottom
        // 60, y 45, ascent -30, descent 8: (90-22)/2=34, minus 30 gives 4, so tranY is 41 and the
        // glyphs span 11 to 49, centred on 30.
        int tranY = y - ((y + metrics.descent + y + metrics.ascent) / 2 - (top + bottom) / 2);
        canvas.drawText(currPart.toString(), x, tranY, textPaint);

    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        CharSequence currPart = charSequence.subSequence(start, end);
        TextPaint textPaint = getCustomTextPaint(paint);
        // fontMetricsInt is left untouched, so the line height still comes from the surrounding
        // text.
        return (int) textPaint.measureText(currPart.toString());
    }
}
