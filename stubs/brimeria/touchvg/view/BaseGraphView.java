// Stand-in for the TouchVG engine (not served): the drawing view. It hands touches to its
// GestureListener and renders the core's documents.
package brimeria.touchvg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import brimeria.touchvg.IGraphView;
import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.core.MgShape;
import brimeria.touchvg.core.MgShapes;
import brimeria.touchvg.view.internal.BaseViewAdapter;
import brimeria.touchvg.view.internal.GestureListener;

public class BaseGraphView extends View implements IGraphView {
    protected final GiCoreView core;
    protected final BaseViewAdapter adapter;
    protected final GestureListener gestureListener;
    private volatile boolean gestureEnabled = true;
    private volatile OnContentChangedListener contentListener;
    /** Id of the background picture shape, left out when an export asks for no background. */
    protected volatile int bgSid;
    protected volatile boolean currentLayerHidden;

    public BaseGraphView(Context context, GiCoreView core) {
        super(context);
        this.core = core;
        adapter = new BaseViewAdapter(this);
        gestureListener = new GestureListener(this);
        core.setView(adapter);
        setFocusable(true);
    }

    public GiCoreView coreView() {
        return core;
    }

    public BaseViewAdapter viewAdapter() {
        return adapter;
    }

    /** The stand-in draws no cursor. */
    public void setDisplayCursor(boolean display) {
    }

    @Override
    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /** Drawing is refused while gestures are off or the current layer is hidden. */
    public boolean canDraw() {
        return gestureEnabled && !currentLayerHidden;
    }

    @Override
    public void setOnContentChangedListener(OnContentChangedListener listener) {
        contentListener = listener;
    }

    public void fireContentChanged() {
        postInvalidate();
        Runnable fire = () -> {
            OnContentChangedListener listener = contentListener;
            if (listener != null) {
                listener.onContentChanged(this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fire.run();
        } else {
            post(fire);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureListener.onTouch(event);
    }

    /** Draws the layers the acquire type shows, bottom first, with each layer's alpha. */
    public void drawContent(Canvas canvas, MgCoreView.AcquireType type, boolean needBgImage) {
        for (MgShapes layer : core.layersToDraw(type)) {
            if (layer.isHidden()) {
                continue;
            }
            boolean skipBg = !needBgImage && bgSid != 0 && !core.isPlayingLayer(layer);
            int saved = layer.getAlpha() < 255 ? canvas.saveLayerAlpha(null, layer.getAlpha()) : -1;
            for (MgShape shape : layer.shapes()) {
                if (!skipBg || shape.getId() != bgSid) {
                    CanvasAdapter.drawShape(canvas, shape);
                }
            }
            if (saved >= 0) {
                canvas.restoreToCount(saved);
            }
        }
    }

    /** Renders the part extent of the view into a width x height bitmap, on white unless transparent. */
    public Bitmap render(int width, int height, Rect extent, MgCoreView.AcquireType type,
                         boolean needBgImage, boolean transparent) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!transparent) {
            canvas.drawColor(Color.WHITE);
        }
        if (!extent.isEmpty()) {
            canvas.scale(width / (float) extent.width(), height / (float) extent.height());
            canvas.translate(-extent.left, -extent.top);
        }
        drawContent(canvas, type, needBgImage);
        return bitmap;
    }
}
