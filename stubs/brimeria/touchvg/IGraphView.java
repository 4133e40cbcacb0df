// Stand-in for the TouchVG engine (not served): the drawing view as the app sees it.
package brimeria.touchvg;

public interface IGraphView {
    void setGestureEnabled(boolean enabled);

    void setOnContentChangedListener(OnContentChangedListener listener);

    interface OnSelectionChangedListener {
        void onSelectionChanged(IGraphView view);
    }

    /** Called on the main thread after shapes were added, removed, undone, redone or loaded. */
    interface OnContentChangedListener {
        void onContentChanged(IGraphView view);
    }
}
