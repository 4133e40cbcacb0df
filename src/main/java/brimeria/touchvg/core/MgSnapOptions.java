/*
 * Defines the snap options as a fixed set of named constants, each carrying a distinct
 * power-of-two integer from 2 to 8192. swigValue and toString expose a constant's number and name,
 * and swigToEnum maps an integer back to its constant through the swigValues table.
 */
package brimeria.touchvg.core;

public final class MgSnapOptions {

  public final static MgSnapOptions kMgOptionSnapGrid = new MgSnapOptions("kMgOptionSnapGrid", 2);
  public final static MgSnapOptions kMgOptionStartMustVertex = new MgSnapOptions("kMgOptionStartMustVertex", 4);
  public final static MgSnapOptions kMgOptionSnapVertex = new MgSnapOptions("kMgOptionSnapVertex", 8);
  public final static MgSnapOptions kMgOptionSnapCenter = new MgSnapOptions("kMgOptionSnapCenter", 16);
  public final static MgSnapOptions kMgOptionSnapMidPoint = new MgSnapOptions("kMgOptionSnapMidPoint", 32);
  public final static MgSnapOptions kMgOptionSnapQuadrant = new MgSnapOptions("kMgOptionSnapQuadrant", 64);
  public final static MgSnapOptions kMgOptionSnapCross = new MgSnapOptions("kMgOptionSnapCross", 128);
  public final static MgSnapOptions kMgOptionSnapPerp = new MgSnapOptions("kMgOptionSnapPerp", 256);
  public final static MgSnapOptions kMgOptionSnapPerpOut = new MgSnapOptions("kMgOptionSnapPerpOut", 512);
  public final static MgSnapOptions kMgOptionSnapTangent = new MgSnapOptions("kMgOptionSnapTangent", 1024);
  public final static MgSnapOptions kMgOptionSnapNear = new MgSnapOptions("kMgOptionSnapNear", 2048);
  public final static MgSnapOptions kMgOptionSnapExtend = new MgSnapOptions("kMgOptionSnapExtend", 4096);
  public final static MgSnapOptions kMgOptionSnapParallel = new MgSnapOptions("kMgOptionSnapParallel", 8192);

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Returns the constant whose value matches, or throws for any unmatched integer such as 0 or 3.
   */
  public static MgSnapOptions swigToEnum(int swigValue) {
    // The fast path only hits when a value equals its array index; here, value 2 indexes
    // kMgOptionSnapVertex (8), so lookups go on to the linear scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MgSnapOptions.class + " with value " + swigValue);
  }

  private MgSnapOptions(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets swigNext one past this value, so a later constant built without a value would continue
   * the sequence.
   */
  private MgSnapOptions(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * The new constant shares the given constant's value rather than taking a new one.
   */
  private MgSnapOptions(String swigName, MgSnapOptions swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constants, because static fields initialize in textual order and earlier
   * placement would fill it with nulls.
   */
  private static MgSnapOptions[] swigValues = { kMgOptionSnapGrid, kMgOptionStartMustVertex, kMgOptionSnapVertex, kMgOptionSnapCenter, kMgOptionSnapMidPoint, kMgOptionSnapQuadrant, kMgOptionSnapCross, kMgOptionSnapPerp, kMgOptionSnapPerpOut, kMgOptionSnapTangent, kMgOptionSnapNear, kMgOptionSnapExtend, kMgOptionSnapParallel };
  /**
   * Runs after every constant is built, so swigNext ends at 0 instead of 8193.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
