// Stand-in for the TouchVG engine (native core not served): the drawing attributes of a shape or of
// the next shape to draw. Widths are in dp; colours are ARGB, and an alpha setter changes only the
// alpha of its colour.
package brimeria.touchvg.core;

import org.json.JSONException;
import org.json.JSONObject;

public class GiContext {
    /** setContext mask bits. */
    public static final int kLineRGB = 1;
    public static final int kLineAlpha = 2;
    public static final int kLineWidth = 4;
    public static final int kLineStyle = 8;
    public static final int kFillRGB = 16;
    public static final int kFillAlpha = 32;

    /** Line style with no outline; 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 0 solid. */
    public static final int kNullLine = 5;

    private int lineColor = 0xFF000000;
    private float lineWidth = 1f;
    private int lineStyle = 0;
    private int fillColor = 0;

    public GiContext() {
    }

    public GiContext(GiContext src) {
        copy(src, 0xFF);
    }

    void copy(GiContext src, int mask) {
        if ((mask & kLineRGB) != 0) lineColor = (lineColor & 0xFF000000) | (src.lineColor & 0xFFFFFF);
        if ((mask & kLineAlpha) != 0) lineColor = (lineColor & 0xFFFFFF) | (src.lineColor & 0xFF000000);
        if ((mask & kLineWidth) != 0) lineWidth = src.lineWidth;
        if ((mask & kLineStyle) != 0) lineStyle = src.lineStyle;
        if ((mask & kFillRGB) != 0) fillColor = (fillColor & 0xFF000000) | (src.fillColor & 0xFFFFFF);
        if ((mask & kFillAlpha) != 0) fillColor = (fillColor & 0xFFFFFF) | (src.fillColor & 0xFF000000);
    }

    public GiColor getLineColor() {
        return new GiColor(lineColor);
    }

    public void setLineColor(int argb) {
        lineColor = argb;
    }

    public int getLineAlpha() {
        return lineColor >>> 24;
    }

    public void setLineAlpha(int alpha) {
        lineColor = (lineColor & 0xFFFFFF) | ((alpha & 0xFF) << 24);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int style) {
        lineStyle = style;
    }

    public GiColor getFillColor() {
        return new GiColor(fillColor);
    }

    public void setFillColor(int argb) {
        fillColor = argb;
    }

    public void setFillAlpha(int alpha) {
        fillColor = (fillColor & 0xFFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** Widths stay fixed on screen; the stand-in does not zoom. */
    public boolean isAutoScale() {
        return false;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("line", lineColor).put("width", lineWidth)
                .put("style", lineStyle).put("fill", fillColor);
    }

    static GiContext fromJson(JSONObject json) {
        GiContext ctx = new GiContext();
        ctx.lineColor = json.optInt("line", ctx.lineColor);
        ctx.lineWidth = (float) json.optDouble("width", ctx.lineWidth);
        ctx.lineStyle = json.optInt("style", 0);
        ctx.fillColor = json.optInt("fill", 0);
        return ctx;
    }
}
