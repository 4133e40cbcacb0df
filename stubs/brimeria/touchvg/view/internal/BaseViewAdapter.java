// Stand-in for the TouchVG engine (not served): the link from the core back to its view.
package brimeria.touchvg.view.internal;

import android.os.SystemClock;

import brimeria.touchvg.IGraphView;
import brimeria.touchvg.core.GiView;
import brimeria.touchvg.view.BaseGraphView;

public class BaseViewAdapter extends GiView {
    public interface OnShapeDeletedListener {
        /** docId 0 is the drawing document. */
        void onShapeDeleted(IGraphView view, int docId, int sid);
    }

    private final BaseGraphView view;
    private volatile OnShapeDeletedListener shapeDeletedListener;

    public BaseViewAdapter(BaseGraphView view) {
        this.view = view;
    }

    public static long getTick() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void redraw(boolean changed) {
        view.postInvalidate();
    }

    public void regenAll(boolean changed) {
        view.postInvalidate();
    }

    public void setOnShapeDeletedListener(OnShapeDeletedListener listener) {
        shapeDeletedListener = listener;
    }

    /** Tells the listener that an undo or redo took the shape sid out of the drawing document. */
    public void onShapeDeleted(int sid) {
        OnShapeDeletedListener listener = shapeDeletedListener;
        if (listener != null && sid != 0) {
            listener.onShapeDeleted(view, 0, sid);
        }
    }
}
