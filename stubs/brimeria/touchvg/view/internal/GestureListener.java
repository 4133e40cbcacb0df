// Stand-in for the TouchVG engine (not served): turns one-finger touches on the view into a shape
// of the current command, or a flood fill for "floodfill".
package brimeria.touchvg.view.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import brimeria.touchvg.core.GiContext;
import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.MgShape;
import brimeria.touchvg.view.BaseGraphView;
import brimeria.touchvg.view.CanvasAdapter;

public class GestureListener {
    public interface ShapeListener {
        /** A shape was finished and added to the drawing. */
        void onAddShape();

        /** A stroke starts (true) or ends (false). */
        void onDrawShape(boolean isDrawing);
    }

    private final BaseGraphView view;
    private volatile ShapeListener shapeListener;
    private MgShape pending;
    private boolean touching;
    private float lastX;
    private float lastY;

    public GestureListener(BaseGraphView view) {
        this.view = view;
    }

    public void setShapeListener(ShapeListener listener) {
        shapeListener = listener;
    }

    public boolean onTouch(MotionEvent event) {
        GiCoreView core = view.coreView();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (!view.canDraw()) {
                    return false;
                }
                String command = core.getCommand();
                pending = "floodfill".equals(command) ? null : new MgShape(command, core.getContext(false));
                if (pending != null) {
                    pending.addPoint(x, y);
                    if (isTwoPoint(command)) {
                        pending.addPoint(x, y);
                    }
                }
                touching = true;
                lastX = x;
                lastY = y;
                drawing(true);
                view.invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    return false;
                }
                if (pending != null) {
                    if (isTwoPoint(pending.getType())) {
                        pending.setLastPoint(x, y);
                    } else {
                        for (int i = 0; i < event.getHistorySize(); i++) {
                            addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                        }
                        addPoint(x, y);
                    }
                }
                lastX = x;
                lastY = y;
                view.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!touching) {
                    return false;
                }
                touching = false;
                if (pending != null && !isTwoPoint(pending.getType())) {
                    addPoint(x, y);
                } else if (pending != null) {
                    pending.setLastPoint(x, y);
                }
                finish(core, x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                pending = null;
                drawing(false);
                view.invalidate();
                return true;
            default:
                return touching;
        }
    }

    private static boolean isTwoPoint(String type) {
        return "line".equals(type) || "rect".equals(type) || "circle2p".equals(type);
    }

    private void addPoint(float x, float y) {
        float[] pts = pending.getPoints();
        int n = pts.length;
        if (n >= 2 && Math.abs(pts[n - 2] - x) < 1 && Math.abs(pts[n - 1] - y) < 1) {
            return;
        }
        pending.addPoint(x, y);
    }

    private void finish(GiCoreView core, float x, float y) {
        MgShape shape = pending;
        pending = null;
        if (shape == null) {
            shape = floodFill(core, (int) x, (int) y);
        } else if (!isComplete(shape)) {
            shape = null;
        }
        drawing(false);
        if (shape != null) {
            core.addShape(shape);
            ShapeListener listener = shapeListener;
            if (listener != null) {
                listener.onAddShape();
            }
            view.fireContentChanged();
        }
        view.invalidate();
    }

    private static boolean isComplete(MgShape shape) {
        float[] pts = shape.getPoints();
        int n = pts.length;
        if (isTwoPoint(shape.getType())) {
            return Math.abs(pts[0] - pts[n - 2]) >= 2 || Math.abs(pts[1] - pts[n - 1]) >= 2;
        }
        return "filling".equals(shape.getType()) ? n >= 6 : n >= 2;
    }

    private void drawing(boolean isDrawing) {
        ShapeListener listener = shapeListener;
        if (listener != null) {
            listener.onDrawShape(isDrawing);
        }
    }

    /** Draws the shape being drawn and, when asked, a ring of the stroke width under the finger. */
    public void draw(Canvas canvas, boolean indicator) {
        MgShape shape = pending;
        if (shape != null) {
            CanvasAdapter.drawShape(canvas, shape);
        }
        if (indicator && touching) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(lastX, lastY, CanvasAdapter.strokePixels(view.coreView().getContext(false)) / 2, paint);
        }
    }

    /**
     * Fills the area around (x, y) whose colour, as shown, is close to the colour there. The result is
     * a picture shape in the fill colour covering just that area; null when nothing is filled.
     */
    private MgShape floodFill(GiCoreView core, int x, int y) {
        int w = view.getWidth();
        int h = view.getHeight();
        GiContext ctx = core.getContext(false);
        int fill = ctx.getFillColor().getARGB();
        if (x < 0 || y < 0 || x >= w || y >= h || (fill >>> 24) == 0) {
            return null;
        }
        Bitmap shown = view.render(w, h, new Rect(0, 0, w, h), core.getAcquireType(), true, false);
        int[] pixels = new int[w * h];
        shown.getPixels(pixels, 0, w, 0, 0, w, h);
        shown.recycle();
        int seed = pixels[y * w + x];
        boolean[] inside = new boolean[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        int minX = x, maxX = x, minY = y, maxY = y;
        stack[top++] = y * w + x;
        inside[y * w + x] = true;
        while (top > 0) {
            int p = stack[--top];
            int px = p % w;
            int py = p / w;
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, py > 0 ? p - w : -1, py < h - 1 ? p + w : -1};
            for (int q : next) {
                if (q >= 0 && !inside[q] && close(pixels[q], seed)) {
                    inside[q] = true;
                    stack[top++] = q;
                }
            }
        }
        int bw = maxX - minX + 1;
        int bh = maxY - minY + 1;
        int[] out = new int[bw * bh];
        for (int j = 0; j < bh; j++) {
            for (int i = 0; i < bw; i++) {
                if (inside[(minY + j) * w + minX + i]) {
                    out[j * bw + i] = fill;
                }
            }
        }
        MgShape shape = new MgShape("image", ctx);
        shape.setImage(Bitmap.createBitmap(out, bw, bh, Bitmap.Config.ARGB_8888),
                new RectF(minX, minY, maxX + 1, maxY + 1));
        return shape;
    }

    private static boolean close(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF)) > 32) {
                return false;
            }
        }
        return true;
    }
}
