/*
 * Encrypts and decrypts strings through AesCipher with a key derived from the app's package name.
 * The key is the first 16 characters of an MD5 digest, from CacheKeyUtils, of a fixed prefix plus
 * that name. It is computed once and kept in a static field for later calls.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.text.TextUtils;

public class DeviceCipher {
    private static String deviceKey = null;

    public static String decryptWithDeviceKey(Context context, String ciphertext) {
        final String key = getDeviceKey(context);
        return AesCipher.decrypt(key, ciphertext);
    }


    public static String encryptWithDeviceKey(Context context, String cleartext) {
        final String key = getDeviceKey(context);
        return AesCipher.encrypt(key, cleartext);
    }

    private static String getDeviceKey(Context context) {
        // The cache fills on first use. The seed depends only on the package name, so every
        // context of the app yields the same key.
        if (!TextUtils.isEmpty(deviceKey)) {
            return deviceKey;
        }

        final String seed = getKeySeed(context);
        deviceKey = CacheKeyUtils.digest(seed, "MD5").substring(0, 16);
        return deviceKey;
    }

    private static final String getKeySeed(Context context) {
        return "0000" + getPackageName(context);
    }

    private static final String getPackageName(Context context) {
        return context.getPackageName();
    }

}
