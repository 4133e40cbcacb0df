// Stand-in for the TouchVG engine (not served): extent and bitmap snapshots of the drawing view.
package brimeria.touchvg.view.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.view.CanvasAdapter;
import brimeria.touchvg.view.SFGraphView;

public class Snapshot {
    /** Set by the screens for a teacher session; the stand-in draws the same either way. */
    public static volatile boolean isTeachMode;

    /** The view's area; before layout, the bounds of the shapes the type shows (empty when none). */
    public static Rect getDisplayExtent(SFGraphView view, MgCoreView.AcquireType type) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }
        Rect extent = new Rect();
        view.coreView().getExtent(type, CanvasAdapter.density()).roundOut(extent);
        return extent;
    }

    /** The shapes of type over the whole display extent, at view size; null when there is nothing to show. */
    public static Bitmap saveSnapShot(SFGraphView view, int dpi, boolean transparent, MgCoreView.AcquireType type,
                                      boolean needBgImage, boolean flag) {
        Rect extent = getDisplayExtent(view, type);
        if (extent.isEmpty()) {
            return null;
        }
        return view.render(extent.width(), extent.height(), extent, type, needBgImage, transparent);
    }
}
