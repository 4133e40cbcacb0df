/*
 * Precondition helpers that fail fast with NullPointerException or IllegalArgumentException, plus
 * a null-or-empty test for lists.
 */
package com.sysalor.drawshow.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class CheckNullUtil {

    /** Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    @NonNull
    public static <T> T checkNotNull(T reference) {
        // Returning the argument lets a caller check and assign in one expression, e.g. field =
        // checkNotNull(arg).
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    @NonNull
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null errorMessage into the text "null" rather than failing,
            // and for any other object its toString becomes the message.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static boolean isListNullOrEmpty(List<?> collection) {
        // Null is tested first, so isEmpty is never called on a null reference.
        return (collection == null) || collection.isEmpty();
    }


    /**
     * Ensures the truth of an expression.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            // Message handling matches checkNotNull, so a null message becomes "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
