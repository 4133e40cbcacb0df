/*
 * A LinearLayout that paints a full-width hairline at its top edge, its bottom edge or both, with
 * thickness and colour taken from resources. The constructor reads two styled attributes to set
 * whether a line shows and where, and setHideSeparator and setSeparatorPosition change that state
 * later and request a redraw.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sysalor.drawshow.R;

public class SeparatorLinearLayout extends LinearLayout {

    private final Paint mPaint;
    private final int startY;
    // Bit flags: 1 draws the line at the top, 2 at the bottom
    private int separatorPos;
    public boolean displaySeparator;

    public SeparatorLinearLayout(Context context) {
        this(context, null);
    }

    public SeparatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layouts skip onDraw by default, so without this no line would be drawn.
        setWillNotDraw(false);
        Resources res = context.getResources();
        int thickness = res.getDimensionPixelSize(
                R.dimen.play_hairline_separator_thickness);
        // This is half the thickness, rounded up, so a stroke centred here stays inside the view;
        // a thickness of 3 gives 2.
        startY = (thickness + 1) / 2;

        mPaint = new Paint();
        mPaint.setColor(getLineColor(res));
        mPaint.setStrokeWidth(thickness);

        int[] attrsArray = {R.attr.separator_position, R.attr.hide_separator};

        TypedArray a = context.obtainStyledAttributes(attrs, attrsArray);
        // When the line is hidden, displaySeparator stays false and separatorPos stays 0.
        boolean hideSeparator = a.getBoolean(1, false);
        if (!hideSeparator) {
            displaySeparator = true;
            // A missing attribute defaults to the bottom; any value other than 2 selects the top.
            if (a.getInt(0, 2) == 2) {
                separatorPos = 2;
            } else {
                separatorPos = 1;
            }
        }
        a.recycle();
    }

    public int getLineColor(Resources res) {
        return res.getColor(R.color.play_translucent_separator_line);
    }

    public void setHideSeparator() {
        if (displaySeparator == true) {
            displaySeparator = false;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (displaySeparator) {
            if ((separatorPos & 1) != 0) {
                canvas.drawLine(0, startY, getWidth(), startY,
                        mPaint);
            }
            if ((separatorPos & 2) != 0) {
                // This mirrors startY up from the bottom edge so the stroke is not clipped.
                int y = getHeight() - startY;
                canvas.drawLine(0, y, getWidth(), y, mPaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * A value of 3 draws both lines, but this does not turn the line back on once it has been
     * hidden.
     */
    public void setSeparatorPosition(int pos) {
        this.separatorPos = pos;
        invalidate();
    }
}
