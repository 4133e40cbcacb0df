/*
 * Wraps a native record of three int fields (begin step, end step and tick) behind a pointer. Each
 * getter and setter passes that pointer and this wrapper to touchvgJNI. delete releases the native
 * object only when this wrapper owns it, then zeroes the pointer so that later calls do nothing.
 */
package brimeria.touchvg.core;

public class RecordPartData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RecordPartData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecordPartData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native release and the pointer is zeroed after it, so a
        // later delete or finalize skips the release.
        swigCMemOwn = false;
        touchvgJNI.delete_RecordPartData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBeginStep(int value) {
    touchvgJNI.RecordPartData_beginStep_set(swigCPtr, this, value);
  }

  public int getBeginStep() {
    return touchvgJNI.RecordPartData_beginStep_get(swigCPtr, this);
  }

  public void setEndStep(int value) {
    touchvgJNI.RecordPartData_endStep_set(swigCPtr, this, value);
  }

  public int getEndStep() {
    return touchvgJNI.RecordPartData_endStep_get(swigCPtr, this);
  }

  public void setTick(int value) {
    touchvgJNI.RecordPartData_tick_set(swigCPtr, this, value);
  }

  public int getTick() {
    return touchvgJNI.RecordPartData_tick_get(swigCPtr, this);
  }

  public RecordPartData() {
    this(touchvgJNI.new_RecordPartData(), true);
  }

}
