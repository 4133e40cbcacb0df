/*
 * Holds an opaque native pointer to a vector of MgShapes pointers, never owning or freeing it;
 * getCPtr maps null to 0.
 */
package brimeria.touchvg.core;

public class SWIGTYPE_p_std__vectorT_MgShapes_p_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_MgShapes_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_MgShapes_p_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_MgShapes_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
