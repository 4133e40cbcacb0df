/*
 * Fixed set of five hash strings. isWhitelisted does an exact, case-sensitive HashSet lookup, so
 * any other string, including null, gives false.
 */
package com.sysalor.drawshow.base;

import android.util.SparseIntArray;

import java.util.HashSet;

public class HashWhitelist {
    public static HashSet<String> hashes = new HashSet<>();

    static {
        hashes.add("3295c76acbf4caaed33c36b1b5fc2cb1");
        hashes.add("025ed3e01c8a646f8ba6b2dd5eaa0fef");
        hashes.add("7f39f8317fbdb1988ef4c628eba02591");
        hashes.add("44f683a84163b3523afe57c2e008bc8c");
        hashes.add("03afdbd66e7929b125f8597834fa83a4");
        new SparseIntArray();
        new SparseIntArray();
    }

    public static boolean isWhitelisted(String serial) {
        return hashes.contains(serial);
    }
}
