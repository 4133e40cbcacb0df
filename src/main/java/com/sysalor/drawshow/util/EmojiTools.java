/*
 * Detects and strips characters matched by isEmojiCharacter; filterEmoji returns the input
 * unchanged when nothing matches and builds a copy only otherwise.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

public class EmojiTools {

    public static boolean containsEmoji(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        int len = string.length();
        for (int i = 0; i < len; i++) {
            if (isEmojiCharacter(string.codePointAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String filterEmoji(String string) {
        if (!containsEmoji(string)) {
            return string;
        }
        StringBuilder buf = null;
        int len = string.length();
        for (int i = 0; i < len; i++) {
            // Works on single UTF-16 chars, so each half of a supplementary character is tested
            // separately; surrogate values fall into the first clause of isEmojiCharacter and are
            // dropped.
            char codePoint = string.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                if (buf == null) {
                    buf = new StringBuilder(string.length());
                }
                buf.append(codePoint);
            }
        }
        // buf is still null here only when every char matched, so the result is empty.
        if (buf == null) {
            return "";
        } else {
            return buf.toString();
        }
    }

    /**
     * && binds tighter than ||. The first clause matches values below 0x10000 outside 0x20–0xD7FF
     * and 0xE000–0xFFFD, except NUL, tab, LF and CR, and the later clauses add listed values and
     * ranges. For example, 'A' (0x41) matches none of them.
     */
    private static boolean isEmojiCharacter(int codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA)
                && (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                && ((codePoint < 0xE000) || (codePoint > 0xFFFD)) && (codePoint < 0x10000)
                || (codePoint == 169 || codePoint == 174 || codePoint ==
                8482 || codePoint == 12336) || codePoint >= 9654 && codePoint <= 10175 || codePoint ==
                9000 || codePoint >= 9193 && codePoint <= 9210 || codePoint>=126976 && codePoint<=131071
        || codePoint>=9986 && codePoint<=10160|| codePoint>=128513 && codePoint<=128591;
    }
}
