/*
 * Null-safe check for lists: null counts as empty.
 */
package com.sysalor.drawshow.util;

import java.util.List;

public class ListUtil {

    public static <T> boolean isNotEmpty(List<T> list) {
        return list != null && list.size() > 0;
    }

}
