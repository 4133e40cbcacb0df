/*
 * Reserves one pixel after every item, below it in a vertical list and to its right otherwise, and
 * paints the divider into that gap in onDraw. Any orientation value other than VERTICAL is treated
 * as horizontal.
 */
package com.sysalor.drawshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.drawshow.R;

/**
 * One-pixel divider between the items of a linear list, vertical (LinearLayoutManager.VERTICAL)
 * or horizontal. In a vertical list the divider can start after a left margin, as under a
 * comment's head picture.
 */
public class LinearLayoutDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * In pixels. It is used only in vertical lists, where it moves each divider's left end inward.
     */
    private int dividerLeftMargin;

    public LinearLayoutDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    public void setDividerLeftMargin(int dividerLeftMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the one-pixel gap, the last one too, even though no divider is
            // painted after the last.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the last attached child, so no line follows the final visible item.
        // Each line starts at the child's bottom or right edge, where the reserved pixel begins.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + dividerLeftMargin, top,
                        parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + 1,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
