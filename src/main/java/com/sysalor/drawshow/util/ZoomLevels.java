/*
 * Snaps a zoom factor to the nearest entry of a fixed ascending table of 30 levels from 0 to 50,
 * and maps a table index back to its level, clamping indices that fall outside the table.
 */
package com.sysalor.drawshow.util;

public class ZoomLevels{
    static float[] zoomLevels = {0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F, 1.2F, 1.4F, 1.6F, 1.8F, 2.0F, 3.0F, 4.0F, 5.0F, 6.0F, 7.0F, 8.0F, 9.0F, 10.0F, 12.0F, 14.0F, 16.0F, 18.0F, 20.0F, 25.0F, 30.0F, 35.0F, 40.0F, 45.0F, 50.0F};

    public static int nearestZoomIndex(float zoom) {
        if (zoom < 0.0F)
            return 0;
        if (zoom >= zoomLevels[zoomLevels.length - 1])
            return zoomLevels.length - 1;
        for (int i = 0; i < zoomLevels.length; i++) {
            int j = i + 1;
            if (zoom == zoomLevels[i])
                return i;
            if (i < zoomLevels.length - 1 && zoom > zoomLevels[i] && zoom < zoomLevels[j]) {
                // Ties round up: 2.5 lies between 2.0 at index 10 and 3.0 at index 11, and 5.0 ≥
                // 5.0, so 11 is returned; 2.4 gives 4.8 and returns 10.
                if (zoom * 2.0F >= zoomLevels[i] + zoomLevels[j])
                    return j;
                return i;
            }
        }
        // Reached for NaN, since every comparison with NaN is false.
        return 0;
    }

    public static float zoomLevelAt(int index) {
        if (index < 0 || index >= zoomLevels.length) {
            if (index >= zoomLevels.length)
                return zoomLevels[zoomLevels.length - 1];
            return 0.0F;
        }
        return zoomLevels[index];
    }
}
