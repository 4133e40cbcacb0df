// Stand-in for the TouchVG engine (its native library is not served): the JNI entry points of the
// SWIG wrappers OptimizeDraw, RecordPartData and SelfPartPara, kept in plain Java memory.
package brimeria.touchvg.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class touchvgJNI {
    /** "Native" objects: pointer -> int fields. A pointer of 0 or a deleted one reads as 0. */
    private static final Map<Long, int[]> objects = new ConcurrentHashMap<>();
    private static final AtomicLong nextPtr = new AtomicLong(1);

    private static volatile boolean drawing;
    private static volatile boolean alwaysDraw;
    private static volatile boolean redrawAll;

    private static long create(int fieldCount) {
        long ptr = nextPtr.getAndIncrement();
        objects.put(ptr, new int[fieldCount]);
        return ptr;
    }

    private static int get(long ptr, int field) {
        int[] fields = objects.get(ptr);
        // A deleted or never-created pointer reads 0 in this stub, whereas the native accessor it
        // imitates reads C++ memory at that address directly, so such a read has no defined result
        // there.
        return fields == null ? 0 : fields[field];
    }

    private static void set(long ptr, int field, int value) {
        int[] fields = objects.get(ptr);
        // Writes to an unknown or deleted pointer are dropped in this stub, whereas the native
        // setter writes through any non-zero pointer it is given.
        if (fields != null) {
            fields[field] = value;
        }
    }

    public static long new_OptimizeDraw() {
        return create(0);
    }

    public static void delete_OptimizeDraw(long ptr) {
        objects.remove(ptr);
    }

    public static void OptimizeDraw_setDrawing(boolean draw) {
        drawing = draw;
    }

    public static boolean OptimizeDraw_enableDraw() {
        return drawing || alwaysDraw;
    }

    public static boolean OptimizeDraw_isNeedRedrawAll() {
        return redrawAll;
    }

    /** The stand-in redraws the whole view every time, so it has no optimized (partial) drawing. */
    public static boolean OptimizeDraw_enabledOptimizeDraw() {
        return false;
    }

    public static boolean OptimizeDraw_enabledCairoCanvas() {
        return false;
    }

    public static void OptimizeDraw_markRedrawAll(boolean value) {
        redrawAll = value;
    }

    public static void OptimizeDraw_setAlwaysDraw(boolean value) {
        alwaysDraw = value;
    }

    public static boolean OptimizeDraw_alwaysDraw() {
        return alwaysDraw;
    }

    public static long new_RecordPartData() {
        return create(3);
    }

    public static void delete_RecordPartData(long ptr) {
        objects.remove(ptr);
    }

    public static int RecordPartData_beginStep_get(long ptr, RecordPartData self) {
        return get(ptr, 0);
    }

    public static void RecordPartData_beginStep_set(long ptr, RecordPartData self, int value) {
        set(ptr, 0, value);
    }

    public static int RecordPartData_endStep_get(long ptr, RecordPartData self) {
        return get(ptr, 1);
    }

    public static void RecordPartData_endStep_set(long ptr, RecordPartData self, int value) {
        set(ptr, 1, value);
    }

    public static int RecordPartData_tick_get(long ptr, RecordPartData self) {
        return get(ptr, 2);
    }

    public static void RecordPartData_tick_set(long ptr, RecordPartData self, int value) {
        set(ptr, 2, value);
    }

    public static long new_SelfPartPara() {
        return create(2);
    }

    public static void delete_SelfPartPara(long ptr) {
        objects.remove(ptr);
    }

    public static int SelfPartPara_beginIndex_get(long ptr, SelfPartPara self) {
        return get(ptr, 0);
    }

    public static void SelfPartPara_beginIndex_set(long ptr, SelfPartPara self, int value) {
        set(ptr, 0, value);
    }

    public static int SelfPartPara_endIndex_get(long ptr, SelfPartPara self) {
        return get(ptr, 1);
    }

    public static void SelfPartPara_endIndex_set(long ptr, SelfPartPara self, int value) {
        set(ptr, 1, value);
    }
}
