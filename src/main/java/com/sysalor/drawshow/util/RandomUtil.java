/*
 * Draws a uniformly random int from a fresh Random on each call; nextInt(129) spans 129 values.
 */
package com.sysalor.drawshow.util;

import java.util.Random;

public class RandomUtil {

    public static int getRandomValue(){
        // 返回 130 到 258 之间的随机数
        return new Random().nextInt(129) + 130;
    }

}
