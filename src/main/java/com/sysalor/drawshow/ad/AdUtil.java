/*
 * Returns the MD5 digest of a string as lowercase hex, two characters per byte, or an empty string
 * if MD5 is unavailable.
 */
package com.sysalor.drawshow.ad;

import util.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdUtil {

    public static String md5(String string) {
        String s = "";
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            hash = md.digest();

            StringBuilder hex = new StringBuilder();
            for (byte aHash : hash) {
                // Masking removes sign extension, so byte -1 becomes 255 and gives "ff" rather
                // than "ffffffff". A byte of 10 gives "a", which the loop below pads to "0a".
                int i = aHash & 0xFF;
                String s1 = Integer.toHexString(i);
                while (s1.length() < 2) {
                    s1 = "0" + s1;
                }
                hex.append(s1);
            }
            s = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        }
        return s;
    }
}
