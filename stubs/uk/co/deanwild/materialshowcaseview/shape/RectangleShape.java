// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): a rectangle of a fixed size (from the constructor) or of the target's size.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class RectangleShape implements Shape {

    private final boolean fixedSize;
    private int width;
    private int height;

    /** Takes the size of the target. */
    public RectangleShape() {
        fixedSize = false;
    }

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
        fixedSize = true;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, int padding) {
        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.drawRect(x - width / 2f - padding, y - height / 2f - padding,
                x + width / 2f + padding, y + height / 2f + padding, paint);
    }

    @Override
    public void updateTarget(Target target) {
        if (!fixedSize) {
            Rect bounds = target.getBounds();
            width = bounds.width();
            height = bounds.height();
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
