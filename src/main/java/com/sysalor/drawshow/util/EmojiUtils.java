/*
 * Flags strings that contain characters treated as emoji by checking each code point against fixed
 * Unicode ranges; empty or null input is never flagged.
 */
package com.sysalor.drawshow.util;

import android.text.TextUtils;

public class EmojiUtils {
    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        int len = source.length();
        // The index moves one char at a time, so for a surrogate pair codePointAt first yields the
        // full code point and then the lone low surrogate, which the first clause matches anyway.
        for (int i = 0; i < len; i++) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        // The first clause matches code points below 0x10000 outside tab, LF, CR, 0x20–0xD7FF and
        // 0xE000–0xFFFD; for example, neither 0x61 ('a') nor 0xA matches.
        return (codePoint != 0x0 && codePoint != 0x9 && codePoint != 0xA && codePoint != 0xD
                && (codePoint < 0x20 || codePoint > 0xD7FF) && (codePoint < 0xE000 || codePoint > 0xFFFD) && codePoint < 0x10000)
                || codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x2122
                || codePoint == 0x3030
                || (codePoint >= 0x25b6 && codePoint <= 0x27bf)
                || codePoint == 0x2328
                || (codePoint >= 0x23e9 && codePoint <= 0x23fa)
                || (codePoint >= 0x1f000 && codePoint <= 0x1ffff)
                || (codePoint >= 0x2702 && codePoint <= 0x27b0)
                || (codePoint >= 0x1f601 && codePoint <= 0x1f64f);
    }
}
