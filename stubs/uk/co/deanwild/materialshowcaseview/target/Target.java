// Stand-in for the MaterialShowcaseView library fork (uk.co.deanwild.materialshowcaseview, not
// served): the highlighted thing, in window coordinates.
package uk.co.deanwild.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {
    /** Centre of the target. */
    Point getPoint();

    Rect getBounds();
}
