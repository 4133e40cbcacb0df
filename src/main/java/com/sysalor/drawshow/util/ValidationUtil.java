/*
 * Precondition helpers that throw IllegalArgumentException or NullPointerException, plus null-safe
 * list emptiness tests. String.valueOf turns any message object, null included, into the exception
 * text.
 */
package com.sysalor.drawshow.util;

import java.util.List;

public class ValidationUtil {

    public static void checkArgument(boolean isValid, Object message) {
        if (!isValid) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Returns the reference so a check can wrap an assignment inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Exact opposite of isListNotEmpty: null and size 0 both count as empty.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
