/*
 * Draws the showcase highlight as a rounded rectangle centred on the target point, sized from the
 * target's bounds.
 */
package com.sysalor.drawshow.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;

public class RoundRectShape implements Shape {
    private Rect bounds;

    private boolean fillWidth = false;

    private int width = 0;
    private int height = 0;
    private boolean autoResize = true;

    public RoundRectShape(int width, int height) {
        this.width = width;
        this.height = height;
        updateBounds();
    }

    private void updateBounds() {
        // Bounds are centred on the origin, and integer division drops odd pixels, so a width of
        // 101 gives -50 to 50.
        bounds = new Rect(
                -width / 2,
                -height / 2,
                width / 2,
                height / 2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        // A zero width or height leaves nothing drawn.
        if (bounds.isEmpty()) {
            return;
        }
        // Moves the centred bounds to the target centre and grows them by padding on every side:
        // 100 by 40 at x 200, y 300 with padding 10 gives 140,270 to 260,330.
        RectF shiftedRect = new RectF(
                bounds.left + x - padding,
                bounds.top + y - padding,
                bounds.right + x + padding,
                bounds.bottom + y + padding
        );

        canvas.drawRoundRect(shiftedRect, 20, 20, paint);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void updateTarget(Target target) {
        // With autoResize set, the shape follows the target's size, or takes the largest int as
        // its width when fillWidth is set.
        if (autoResize) {
            Rect targetBounds = target.getBounds();
            height = targetBounds.height();
            width = fillWidth ? Integer.MAX_VALUE : targetBounds.width();
            updateBounds();
        }
    }
}
