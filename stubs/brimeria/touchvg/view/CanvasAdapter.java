// Stand-in for the TouchVG engine (not served): draws shapes on an Android Canvas.
package brimeria.touchvg.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import brimeria.touchvg.core.GiContext;
import brimeria.touchvg.core.MgShape;

public class CanvasAdapter {
    public interface CanvasAdapterListener {
        /** True while the eraser ring should show under the finger. */
        boolean shouldDrawIndicator();
    }

    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float strokePixels(GiContext ctx) {
        return Math.max(1f, ctx.getLineWidth() * density());
    }

    public static void drawShape(Canvas canvas, MgShape shape) {
        GiContext ctx = shape.context();
        if (shape.getImage() != null) {
            canvas.drawBitmap(shape.getImage(), null, shape.getImageRect(), new Paint(Paint.FILTER_BITMAP_FLAG));
            return;
        }
        float[] pts = shape.getPoints();
        if (pts.length < 2) {
            return;
        }
        String type = shape.getType();
        int n = pts.length;
        Path path = null;
        RectF box = null;
        if ("rect".equals(type) || "circle2p".equals(type)) {
            box = new RectF(Math.min(pts[0], pts[n - 2]), Math.min(pts[1], pts[n - 1]),
                    Math.max(pts[0], pts[n - 2]), Math.max(pts[1], pts[n - 1]));
        } else if ("line".equals(type)) {
            path = new Path();
            path.moveTo(pts[0], pts[1]);
            path.lineTo(pts[n - 2], pts[n - 1]);
        } else {
            path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 2; i < n; i += 2) {
                path.quadTo(pts[i - 2], pts[i - 1], (pts[i - 2] + pts[i]) / 2, (pts[i - 1] + pts[i + 1]) / 2);
            }
            path.lineTo(pts[n - 2], pts[n - 1]);
            if ("filling".equals(type)) {
                path.close();
            }
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int fill = ctx.getFillColor().getARGB();
        if ((fill >>> 24) != 0 && ("rect".equals(type) || "circle2p".equals(type) || "filling".equals(type))) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            drawGeometry(canvas, type, path, box, paint);
        }
        if (ctx.getLineStyle() == GiContext.kNullLine) {
            return;
        }
        float width = strokePixels(ctx);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ctx.getLineColor().getARGB());
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setPathEffect(dash(ctx.getLineStyle(), width));
        if (n == 2 && path != null) {
            canvas.drawPoint(pts[0], pts[1], paint);
        } else {
            drawGeometry(canvas, type, path, box, paint);
        }
    }

    private static void drawGeometry(Canvas canvas, String type, Path path, RectF box, Paint paint) {
        if (box == null) {
            canvas.drawPath(path, paint);
        } else if ("rect".equals(type)) {
            canvas.drawRect(box, paint);
        } else {
            canvas.drawOval(box, paint);
        }
    }

    private static DashPathEffect dash(int style, float width) {
        float d = width * 4 + 4;
        float g = width * 2 + 4;
        switch (style) {
            case 1:
                return new DashPathEffect(new float[]{d, g}, 0);
            case 2:
                return new DashPathEffect(new float[]{1, g}, 0);
            case 3:
                return new DashPathEffect(new float[]{d, g, 1, g}, 0);
            case 4:
                return new DashPathEffect(new float[]{d, g, 1, g, 1, g}, 0);
            default:
                return null;
        }
    }
}
