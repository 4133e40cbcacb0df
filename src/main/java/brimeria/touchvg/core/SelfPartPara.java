/*
 * Wraps a native pair of int indices, begin and end, behind a pointer. Each accessor passes the
 * pointer and this wrapper to touchvgJNI. delete frees the native object at most once, and only if
 * this wrapper owns it.
 */
package brimeria.touchvg.core;

public class SelfPartPara {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SelfPartPara(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SelfPartPara obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        touchvgJNI.delete_SelfPartPara(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBeginIndex(int value) {
    touchvgJNI.SelfPartPara_beginIndex_set(swigCPtr, this, value);
  }

  public int getBeginIndex() {
    return touchvgJNI.SelfPartPara_beginIndex_get(swigCPtr, this);
  }

  public void setEndIndex(int value) {
    touchvgJNI.SelfPartPara_endIndex_set(swigCPtr, this, value);
  }

  public int getEndIndex() {
    return touchvgJNI.SelfPartPara_endIndex_get(swigCPtr, this);
  }

  /**
   * The no-argument constructor creates a fresh native object and takes ownership of it, so delete
   * or finalize will free it.
   */
  public SelfPartPara() {
    this(touchvgJNI.new_SelfPartPara(), true);
  }

}
