/*
 * Holds drawing constants (shape type keys, pen type codes and the lesson grid's column count) and
 * maps between a pen-width slider position and a stroke width through a 30-entry table.
 */
package com.sysalor.drawshow.util;

public class DrawConstants {
	public static final class SHAPE_TYPE {
		public static final String CIRCLE = "circle2p";
		public static final String RECT = "rect";
		public static final String TRIANGLE = "triangle";
		public static final String LINE = "line";
		public static final String SPLINE = "splines";
	}
	
	/*设定教程九宫格图标每行图标数量*/
	public static final int GRID_COLUMN_NUM = 3;
	public static final class PEN_TYPE {
		public static final int PLAIN_PEN = 1;
		public static final int BLUR = 2;
		public static final int EMBOSS = 3;
		public static final int TS_PEN = 4;
	}
	
	/**
	 * The index is the slider progress, 0 to 29; the values rise strictly, which getPenProg relies
	 * on to find the pair around a width.
	 */
	static float[] penWidthArray = new float[] { 0, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f,
		1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 18, 20, 25, 30, 35, 40, 45, 50 };

	/**
	 * Out-of-range progress is clamped: 11 gives 3, 40 gives 50, and any negative value gives 0.
	 */
	public static float getPenWidth(int progress) {
		if(progress >= 0 && progress < penWidthArray.length)
			return penWidthArray[progress];
		else if(progress >= penWidthArray.length)
			return penWidthArray[penWidthArray.length - 1];
		else return 0;
	}
	
	public static int getPenProg(float width) {
		if(width < 0) {
			return 0;
		}
		if(width >= penWidthArray[penWidthArray.length - 1]) {
			return penWidthArray.length - 1;
		}
		for(int i = 0; i < penWidthArray.length; i++) {
			if(width == penWidthArray[i]) {
				return i;	
			} else if( i < penWidthArray.length - 1 && width > penWidthArray[i] && width < penWidthArray[i+1]) {
				// Rounds to the nearer neighbour and sends ties up: 2.4 gives index 10 (2.0)
				// because 4.8 < 5, while 13 lies midway between 12 and 14 and gives index 20.
				if(width * 2 < penWidthArray[i+1] + penWidthArray[i]) {
					return i;
				} else {
					return i + 1;
				}
			}
			
		}
		return 0;
	}

	public static final String TAG_EMAIL = "email";	
	public static final String TAG_LOGIN = "login";
}
