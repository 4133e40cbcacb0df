/*
 * Turns text into a hex string with a MessageDigest, and toCacheKey uses MD5 for it. digest
 * encodes the text as UTF-8, hashes it, and writes two lowercase hex digits per byte, high nibble
 * first, so an MD5 key is always 32 characters.
 */
package com.sysalor.drawshow.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys for cache files, key folders and the whitelist: the lowercase hex MD5 of the text, e.g.
 * "" gives "d41d8cd98f00b204e9800998ecf8427e".
 */
public class CacheKeyUtils {

    public static String toCacheKey(String text) {
        return digest(text, "MD5");
    }

    /**
     * Lowercase hex digest of the UTF-8 bytes of text with the given algorithm ("MD5", "SHA-1",
     * ...). A null text is digested as "".
     */
    public static String digest(String text, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] hash = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xF after the shift drops the sign bits Java keeps for negative
                // bytes: byte 0xA5 (-91) gives 'a' and then '5'.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception carrying that name.
            throw new IllegalArgumentException(algorithm, e);
        }
    }
}
