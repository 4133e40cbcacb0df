// Stand-in for the TouchVG engine (not served): the helper the drawing screens drive the view and
// its core through.
package brimeria.touchvg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import brimeria.touchvg.core.GiCoreView;
import brimeria.touchvg.core.MgCoreView;
import brimeria.touchvg.view.impl.ViewCreator;

public interface IViewHelper {
    /** Creates the drawing view inside layout. */
    void createSurfaceView(Context context, ViewGroup layout, Bundle savedInstanceState);

    boolean valid();

    GiCoreView coreView();

    IGraphView getGraphView();

    ViewCreator getViewCreator();

    /** "splines", "line", "rect", "circle2p", "filling" or "floodfill"; false (and no change) for others. */
    boolean setCommand(String name);

    void setLineColor(int argb);

    void setLineAlpha(int alpha);

    void setFillColor(int argb);

    void setFillAlpha(int alpha);

    void setStrokeWidth(float width);

    /** 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 no line. */
    void setLineStyle(int style);

    float getStrokeFloatWidth();

    float getStrokeFloatWidth(boolean autoScale);

    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    boolean removeShape(int sid);

    int insertImageFromFile(String path, int widthDp);

    boolean loadFromFile(String path);

    boolean saveToFile(String path);

    void beforeSavePNG();

    boolean savePNG(Bitmap bitmap, String path);

    Bitmap extentSnapshot(int dpi, boolean transparent, MgCoreView.AcquireType type, boolean needBgImage);

    boolean startUndoRecord(String folder);

    boolean startRecord(String folder, boolean flag);

    void stopRecord();

    void onSaveInstanceState(Bundle outState, String folder);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onDestroy();
}
