// Stand-in for the TouchVG engine (not served): the view helper. It creates the drawing view over a
// core and passes the screens' calls on to them.
package brimeria.touchvg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import brimeria.touchvg.IGraphView;
import brimeria.touchvg.IViewHelper;
import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.core.MgShape;
import brimeria.touchvg.view.impl.ViewCreator;

public class ViewHelperImpl implements IViewHelper {
    private static final List<String> COMMANDS = Arrays.asList("splines", "line", "rect", "circle2p", "filling", "floodfill");
    private static final String STATE_FILE = "touchvg.resumeFile";
    /** Longer side of a thumbnail from extentSnapshot, in pixels. */
    private static final int THUMBNAIL_SIZE = 800;

    private final GiCoreView core = new GiCoreView();
    private SFGraphView view;
    private ViewCreator viewCreator;

    public SFGraphView view() {
        return view;
    }

    @Override
    public void createSurfaceView(Context context, ViewGroup layout, Bundle savedInstanceState) {
        view = new SFGraphView(context, core);
        viewCreator = new ViewCreator(view.viewAdapter());
        if (layout != null) {
            layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean valid() {
        return view != null;
    }

    @Override
    public GiCoreView coreView() {
        return core;
    }

    @Override
    public IGraphView getGraphView() {
        return view;
    }

    @Override
    public ViewCreator getViewCreator() {
        return viewCreator;
    }

    @Override
    public boolean setCommand(String name) {
        if (!COMMANDS.contains(name)) {
            return false;
        }
        core.setCommand(name);
        return true;
    }

    @Override
    public void setLineColor(int argb) {
        core.getContext(true).setLineColor(argb);
    }

    @Override
    public void setLineAlpha(int alpha) {
        core.getContext(true).setLineAlpha(alpha);
    }

    @Override
    public void setFillColor(int argb) {
        core.getContext(true).setFillColor(argb);
    }

    @Override
    public void setFillAlpha(int alpha) {
        core.getContext(true).setFillAlpha(alpha);
    }

    @Override
    public void setStrokeWidth(float width) {
        core.getContext(true).setLineWidth(width);
    }

    @Override
    public void setLineStyle(int style) {
        core.getContext(true).setLineStyle(style);
    }

    @Override
    public float getStrokeFloatWidth() {
        return core.getContext(false).getLineWidth();
    }

    /** The width in screen pixels. */
    @Override
    public float getStrokeFloatWidth(boolean autoScale) {
        return CanvasAdapter.strokePixels(core.getContext(false));
    }

    @Override
    public void undo() {
        changed(core.undo());
    }

    @Override
    public void redo() {
        changed(core.redo());
    }

    private void changed(int deletedSid) {
        if (view != null) {
            view.viewAdapter().onShapeDeleted(deletedSid);
            view.fireContentChanged();
        }
    }

    @Override
    public boolean canUndo() {
        return core.canUndo();
    }

    @Override
    public boolean canRedo() {
        return core.canRedo();
    }

    @Override
    public boolean removeShape(int sid) {
        boolean removed = core.removeShape(sid);
        if (removed) {
            changed(0);
        }
        return removed;
    }

    /** Adds the picture widthDp wide (at most the view's width), centred in the view; returns its shape id or 0. */
    @Override
    public int insertImageFromFile(String path, int widthDp) {
        Bitmap source;
        try {
            // decoded from bytes, which also works where the file descriptor of a stream is not reachable
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException | RuntimeException e) {
            source = null;
        }
        if (source == null) {
            return 0;
        }
        int viewWidth = view == null ? 0 : view.getWidth();
        int viewHeight = view == null ? 0 : view.getHeight();
        float width = widthDp * CanvasAdapter.density();
        if (viewWidth > 0) {
            width = Math.min(width, viewWidth);
        }
        float height = width * source.getHeight() / source.getWidth();
        float left = viewWidth > 0 ? (viewWidth - width) / 2 : 0;
        float top = viewHeight > 0 ? Math.max(0, (viewHeight - height) / 2) : 0;
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width)),
                Math.max(1, Math.round(height)), true);
        MgShape shape = new MgShape("image", core.getContext(false));
        shape.setImage(scaled, new RectF(left, top, left + width, top + height));
        int sid = core.addShape(shape);
        changed(0);
        return sid;
    }

    @Override
    public boolean loadFromFile(String path) {
        boolean loaded = core.loadFromFile(path);
        if (loaded) {
            changed(0);
        }
        return loaded;
    }

    @Override
    public boolean saveToFile(String path) {
        return core.saveToFile(path);
    }

    /** Nothing to prepare in the stand-in. */
    @Override
    public void beforeSavePNG() {
    }

    @Override
    public boolean savePNG(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The drawn shapes of type cut to their bounds (scaled down to a thumbnail); null when none are drawn. */
    @Override
    public Bitmap extentSnapshot(int dpi, boolean transparent, MgCoreView.AcquireType type, boolean needBgImage) {
        if (view == null) {
            return null;
        }
        RectF bounds = core.getExtent(type, CanvasAdapter.density());
        if (bounds.isEmpty()) {
            return null;
        }
        Rect extent = new Rect();
        bounds.roundOut(extent);
        extent.inset(-8, -8);
        float scale = Math.min(1f, THUMBNAIL_SIZE / (float) Math.max(extent.width(), extent.height()));
        return view.render(Math.round(extent.width() * scale), Math.round(extent.height() * scale),
                extent, type, needBgImage, transparent);
    }

    @Override
    public boolean startUndoRecord(String folder) {
        return core.startUndoRecord(folder);
    }

    @Override
    public boolean startRecord(String folder, boolean flag) {
        return core.startRecord(folder, flag);
    }

    @Override
    public void stopRecord() {
        core.stopRecord();
    }

    /** Saves the drawing to "resume.vg" in folder and notes the file in the bundle. */
    @Override
    public void onSaveInstanceState(Bundle outState, String folder) {
        if (outState == null || folder == null) {
            return;
        }
        String path = new File(folder, "resume.vg").getPath();
        if (core.saveToFile(path)) {
            outState.putString(STATE_FILE, path);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        String path = savedInstanceState == null ? null : savedInstanceState.getString(STATE_FILE);
        if (path != null) {
            loadFromFile(path);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    @Override
    public void onDestroy() {
        core.release();
    }
}
