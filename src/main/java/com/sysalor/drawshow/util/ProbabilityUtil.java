/*
 * Both methods draw a uniform value from 1 to 99. getAdType returns 1 on three of them, and win is
 * true only on one.
 */
package com.sysalor.drawshow.util;

import java.util.Random;

public class ProbabilityUtil {

    public static int getAdType(){
        if (new Random().nextInt(99) + 1 <= 3) {
            return 1;
        }else {
            return 2;
        }
    }

    public static boolean win(){
        return new Random().nextInt(99) + 1 == 1;
    }
}
