/*
 * Defines pen-type and shape-type constants and maps between a stroke width and its index in a
 * fixed, ascending table of allowed widths. This lets a slider position and a width be converted
 * in both directions.
 */
package com.sysalor.drawshow.util;

public class DrawUtil {

    /**
     * 画笔类型
     */
    public static final class PEN_TYPE {
        public static final int PLAIN_PEN   = 1;   //圆珠笔
        public  static final int BLUR       = 2;  //模糊笔
        public  static final int EMBOSS     = 3;        //浮雕笔
        public  static final int TS_PEN     = 4;         //TS 笔
    }

    /**
     * Must stay sorted in ascending order, because getPenProg relies on neighbouring entries
     * bracketing the width.
     */
    static float[] penWidthArray = {0, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 12, 14, 16, 18, 20, 25, 30, 35, 40, 45, 50};

    /**
     * Clamps the index: a negative index gives 0, and an index past the end gives the last width,
     * 50.
     */
    public static float getPenWidth(int idx){
        if(idx>=0 && idx < penWidthArray.length){
            return penWidthArray[idx];
        }else if(idx >= penWidthArray.length){
            return penWidthArray[penWidthArray.length-1];
        }else{
            return 0;
        }
    }

    /**
     * Inverse of getPenWidth that returns the nearest index, with ties rounding up. For example,
     * 2.5 lies between index 10 (2) and index 11 (3), and 2.5*2 >= 2+3 gives 11. Negative widths
     * give 0, and widths of 50 or more give 29.
     */
    public static int getPenProg(float curWidth){
        if(curWidth < 0){
            return 0;
        }else if(curWidth>=penWidthArray[penWidthArray.length - 1]){
            return penWidthArray.length-1;
        }else{
            for (int i = 0; i < penWidthArray.length; i++) {
                if(curWidth == penWidthArray[i]){
                    return i;
                }else if(i < penWidthArray.length - 1 && (curWidth > penWidthArray[i] && curWidth < penWidthArray[i+1])){
                    boolean flag = (curWidth * 2) >= (penWidthArray[i] + penWidthArray[i+1]);
                    if(flag){
                        return i+1;
                    }else{
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    public static final class SHAPE_TYPE {
        public static final String CIRCLE   = "circle2p";
        public static final String LINE     = "line";
        public static final String RECT     = "rect";
        public static final String TRIANGLE = "triangle";
        public static final String ERASE = "erase";
        public static final String SPLINE = "splines";
    }
}
