package brimeria.touchvg.core;

/** Sets the state to judge whether shapes need to be redrawn. */
public class OptimizeDraw {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptimizeDraw(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptimizeDraw obj) {
    // A null wrapper maps to a zero pointer on the native side.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /** Releases the native object if this wrapper owns it. */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a repeated call cannot free the object
        // twice.
        swigCMemOwn = false;
        touchvgJNI.delete_OptimizeDraw(swigCPtr);
      }
      // The pointer is dropped even when not owned, so this wrapper never touches the native
      // object again.
      swigCPtr = 0;
    }
  }

  /** Default constructor. */
  public OptimizeDraw() {
    this(touchvgJNI.new_OptimizeDraw(), true);
  }

  /**
   * These static calls act on native state shared by all instances, not on this object.
   */
  public static void setDrawing(boolean draw) {
    touchvgJNI.OptimizeDraw_setDrawing(draw);
  }

  public static boolean enableDraw() {
    return touchvgJNI.OptimizeDraw_enableDraw();
  }

  /** Judges whether we need to redraw all graphics */
  public static boolean isNeedRedrawAll() {
    return touchvgJNI.OptimizeDraw_isNeedRedrawAll();
  }

  /** Judges whether enable OptimizeDraw. */
  public static boolean enabledOptimizeDraw() {
    return touchvgJNI.OptimizeDraw_enabledOptimizeDraw();
  }

  /** Judges whether enable CairoCanvas. */
  public static boolean enabledCairoCanvas() {
    return touchvgJNI.OptimizeDraw_enabledCairoCanvas();
  }

  /** Marks whether we need to redraw all graphics */
  public static void markRedrawAll(boolean redrawAll) {
    touchvgJNI.OptimizeDraw_markRedrawAll(redrawAll);
  }

  /** Set whether to draw always */
  public static void setAlwaysDraw(boolean alwaysDraw) {
    touchvgJNI.OptimizeDraw_setAlwaysDraw(alwaysDraw);
  }

  /** Get whether to draw always */
  public static boolean alwaysDraw() {
    return touchvgJNI.OptimizeDraw_alwaysDraw();
  }

}
