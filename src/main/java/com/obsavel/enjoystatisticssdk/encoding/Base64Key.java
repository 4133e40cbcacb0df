/*
 * Base64-encodes a string's bytes in the given charset, removes line breaks, and forces the result
 * to exactly 24 characters.
 */
package com.obsavel.enjoystatisticssdk.encoding;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 用于进行Base64编码，结果固定长度为24（不足补X，超出取首尾各12位）.
 */
public final class Base64Key {
    public static String encode(String pubKey, String code){
        String result = "";
        try {
            result = new String(Base64.encode(pubKey.getBytes(code), Base64.DEFAULT), code);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT adds line breaks, so they are removed before the length is measured.
        result = result.replace("\n", "");
        int length = result.length();
        if (24 > length) {
            for (int i = length; i < 24; i++) {
                // Pads with "X". For example, a 16-character result gets 8 X's appended.
                result = result + "X";
            }
        }
        else if (24 < length){
            // Keeps the first 12 and last 12 characters. For example, a 40-character result keeps
            // indices 0–11 and 28–39.
            result = result.substring(0, 12) + result.substring(length - 12);
        }

        return result;
    }
}
