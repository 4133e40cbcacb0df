/*
 * Returns a uniformly random height from 130 to 258 inclusive.
 */
package com.sysalor.drawshow.util;

import java.util.Random;

public class RandomImageSizeUtil {

    public static int getHeight(){
        return new Random().nextInt(129) + 130;
    }
}
