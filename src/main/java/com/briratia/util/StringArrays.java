/*
 * Joins strings with commas.
 */
package com.briratia.util;

public final class StringArrays {
    private StringArrays() {
    }

    /**
     * Joins the values with ","; null gives null.
     */
    public static String join(String[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // There is no escaping or trimming: {"a", null, "b,c"} gives "a,null,b,c", and an
            // empty array gives "".
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
