// Stand-in for the TouchVG engine (not served): the drawing view the app creates, with the layers
// of the drawing document, export and pixel lookup.
package brimeria.touchvg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.core.MgShape;
import brimeria.touchvg.core.MgShapeDoc;
import brimeria.touchvg.core.MgShapes;
import brimeria.touchvg.view.impl.Snapshot;
import brimeria.touchvg.view.internal.GestureListener;

public class SFGraphView extends BaseGraphView {
    private volatile CanvasAdapter.CanvasAdapterListener canvasListener;

    public SFGraphView(Context context, GiCoreView core) {
        super(context, core);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        drawContent(canvas, core.getAcquireType(), true);
        CanvasAdapter.CanvasAdapterListener listener = canvasListener;
        gestureListener.draw(canvas, listener != null && listener.shouldDrawIndicator());
    }

    public GestureListener getGestureListener() {
        return gestureListener;
    }

    public void setCanvasAdapterListener(CanvasAdapter.CanvasAdapterListener listener) {
        canvasListener = listener;
    }

    /** No-op: the stand-in keeps inserted pictures inside the recorded steps, so nothing goes to the record folder. */
    public void setRecordPath(String path) {
    }

    public void setBgSid(int sid) {
        bgSid = sid;
        postInvalidate();
    }

    public void setCurrentAcquireType(MgCoreView.AcquireType type) {
        core.setAcquireType(type, false);
        postInvalidate();
    }

    public void setCurrentLayerIsHide(boolean hidden) {
        currentLayerHidden = hidden;
    }

    public void redrawCanvas(boolean redrawAll) {
        postInvalidate();
    }

    public void refreshAlpha() {
        postInvalidate();
    }

    // ---- layers of the drawing document ----

    private MgShapeDoc doc() {
        return core.getDrawingDoc();
    }

    public int getLayerCount() {
        return doc().getLayerCount();
    }

    public int getCurrentLayerIdx() {
        return doc().getCurrentLayerIndex();
    }

    public void switchLayer(int index) {
        doc().setCurrentLayerIndex(index);
    }

    public int getLayerId(int index) {
        MgShapes layer = doc().getLayer(index);
        return layer == null ? 0 : layer.getId();
    }

    public boolean getLayerHided(int index) {
        MgShapes layer = doc().getLayer(index);
        return layer != null && layer.isHidden();
    }

    public void setLayerHided(int index, boolean hidden) {
        MgShapes layer = doc().getLayer(index);
        if (layer != null) {
            layer.setHidden(hidden);
            fireContentChanged();
        }
    }

    public int getLayerAlpha(int index) {
        MgShapes layer = doc().getLayer(index);
        return layer == null ? 255 : layer.getAlpha();
    }

    public void setLayerAlpha(int index, int alpha) {
        MgShapes layer = doc().getLayer(index);
        if (layer != null) {
            layer.setAlpha(alpha);
            fireContentChanged();
        }
    }

    public void insertLayer(int index) {
        doc().insertLayer(index);
        fireContentChanged();
    }

    public void removeLayer(int index) {
        core.removeLayer(index);
        fireContentChanged();
    }

    public void moveLayer(int from, int to) {
        doc().moveLayer(from, to);
        fireContentChanged();
    }

    /** The shapes of one layer at view size on a transparent bitmap, whether hidden or not. */
    public Bitmap getLayerBmp(int index) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        MgShapes layer = doc().getLayer(index);
        if (layer != null) {
            Canvas canvas = new Canvas(bitmap);
            for (MgShape shape : layer.shapes()) {
                CanvasAdapter.drawShape(canvas, shape);
            }
        }
        return bitmap;
    }

    // ---- output ----

    /** The view as shown now, scaled to width x height. */
    public Bitmap export(int width, int height, boolean needBgImage, int dpi) {
        MgCoreView.AcquireType type = core.getAcquireType();
        Rect extent = Snapshot.getDisplayExtent(this, type);
        if (extent.isEmpty()) {
            return null;
        }
        return render(width, height, extent, type, needBgImage, false);
    }

    /** Colour shown at a view point (white outside the view). */
    public int getPixelColor(int x, int y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return Color.WHITE;
        }
        Bitmap bitmap = render(getWidth(), getHeight(), new Rect(0, 0, getWidth(), getHeight()),
                core.getAcquireType(), true, false);
        int color = bitmap.getPixel(x, y);
        bitmap.recycle();
        return color;
    }
}
