/*
 * Draws evenly spaced dots centred in the view, one per page, and redraws whenever the count or
 * the current page changes.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the emoticon pages, one per page, with the current page's dot dark.
 */
public class EmojiIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public EmojiIndicatorView(Context context) {
        super(context);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        // Keeps the current index inside the new count; a count of zero also resets it to 0, and
        // nothing is drawn then.
        if (current >= count) {
            current = 0;
        }
        invalidate();
    }

    public void setCurrentIndicator(int index) {
        // An out-of-range index is ignored, so the old page stays dark.
        if (index >= 0 && index < count) {
            current = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // The radius is 4 dp but never more than half the height, and centres are three radii
        // apart. Example: 5 dots, radius 8 px, width 300 gives a gap of 24 and a first centre at
        // (300 - 96) / 2 = 102.
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 3;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, cy, radius, paint);
        }
    }
}
