// Stand-in for the TouchVG engine (native core not served): one shape, its points in view pixels and
// its GiContext. Types: "splines" (freehand), "line", "rect", "circle2p" (ellipse in the box of two
// points), "filling" (closed freehand area, filled) and "image" (a bitmap in a rectangle; inserted
// pictures and flood fills).
package brimeria.touchvg.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class MgShape {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private final long handle = nextHandle.getAndIncrement();
    private final String type;
    private final GiContext context;
    private int id;
    private float[] points = new float[16];
    private int pointCount;
    private Bitmap image;
    private final RectF imageRect = new RectF();
    /** Layer index of the drawing document the shape was recorded on; used when played shapes move there. */
    int recordLayer;

    public MgShape(String type, GiContext context) {
        this.type = type;
        this.context = new GiContext(context);
    }

    public long toHandle() {
        return handle;
    }

    public GiContext context() {
        return context;
    }

    /** Copies the attributes named by mask (GiContext.kLineAlpha etc.) from ctx. */
    public void setContext(GiContext ctx, int mask) {
        context.copy(ctx, mask);
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public synchronized void addPoint(float x, float y) {
        if (pointCount * 2 == points.length) {
            points = Arrays.copyOf(points, points.length * 2);
        }
        points[pointCount * 2] = x;
        points[pointCount * 2 + 1] = y;
        pointCount++;
    }

    public synchronized void setLastPoint(float x, float y) {
        if (pointCount > 0) {
            points[pointCount * 2 - 2] = x;
            points[pointCount * 2 - 1] = y;
        }
    }

    public synchronized int getPointCount() {
        return pointCount;
    }

    /** A copy of the points as x0, y0, x1, y1, ... */
    public synchronized float[] getPoints() {
        return Arrays.copyOf(points, pointCount * 2);
    }

    public Bitmap getImage() {
        return image;
    }

    public RectF getImageRect() {
        return imageRect;
    }

    public void setImage(Bitmap bitmap, RectF rect) {
        image = bitmap;
        imageRect.set(rect);
    }

    /** Bounds of the shape including half the line width (in pixels at the given density). */
    public RectF getBounds(float density) {
        RectF r = new RectF();
        if (image != null) {
            r.set(imageRect);
            return r;
        }
        float[] pts = getPoints();
        if (pts.length == 0) {
            return r;
        }
        r.set(pts[0], pts[1], pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            r.union(pts[i], pts[i + 1]);
        }
        float half = Math.max(1f, context.getLineWidth() * density) / 2;
        r.inset(-half, -half);
        return r;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("sid", id).put("type", type).put("ctx", context.toJson());
        JSONArray pts = new JSONArray();
        for (float v : getPoints()) {
            pts.put((double) v);
        }
        json.put("pts", pts);
        if (image != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            json.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            json.put("rect", new JSONArray().put((double) imageRect.left).put((double) imageRect.top)
                    .put((double) imageRect.right).put((double) imageRect.bottom));
        }
        return json;
    }

    static MgShape fromJson(JSONObject json) throws JSONException {
        MgShape shape = new MgShape(json.getString("type"), GiContext.fromJson(json.getJSONObject("ctx")));
        shape.id = json.optInt("sid");
        JSONArray pts = json.optJSONArray("pts");
        for (int i = 0; pts != null && i + 1 < pts.length(); i += 2) {
            shape.addPoint((float) pts.getDouble(i), (float) pts.getDouble(i + 1));
        }
        String data = json.optString("image", "");
        if (!data.isEmpty()) {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            JSONArray r = json.getJSONArray("rect");
            shape.setImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length),
                    new RectF((float) r.getDouble(0), (float) r.getDouble(1),
                            (float) r.getDouble(2), (float) r.getDouble(3)));
        }
        return shape;
    }
}
