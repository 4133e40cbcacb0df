// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): the cut-out drawn around the target (x, y = target centre).
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import uk.co.deanwild.materialshowcaseview.target.Target;

public interface Shape {
    void draw(Canvas canvas, Paint paint, int x, int y, int padding);

    /** Called when the target is known or has moved; the shape may resize to it. */
    void updateTarget(Target target);

    int getWidth();

    int getHeight();
}
