/*
 * Checks typed text with precompiled regular expressions and supplies InputFilters for text
 * fields. The email and phone checks trim the text first, but the password and numeric checks do
 * not, so a password with a surrounding space fails.
 */
package com.sysalor.drawshow.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.sysalor.drawshow.base.App;

import java.util.regex.Pattern;

/**
 * Checks and filters for text the user types: e-mail, password, phone number, names and titles.
 */
public class NumberUtils {

    /**
     * Longest user name, in characters.
     */
    public static final int NAME_LIMIT = 20;

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Passwords are 6 to 16 letters and digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Whole numbers with an optional minus: "-42" passes, while "4.2" and "" fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+$");
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    /**
     * False for null, blank text and the text "null".
     */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim()) && !"null".equalsIgnoreCase(text.trim());
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    /**
     * A password made only of digits or only of letters is weak.
     */
    public static boolean isWeak(String password) {
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (char c : password.toCharArray()) {
            hasDigit |= Character.isDigit(c);
            hasLetter |= Character.isLetter(c);
        }
        // "abcdef" and "123456" are weak and "abc123" is not. Character.isLetter also counts
        // non-Latin letters, though text that passed isValidPassword holds only ASCII letters and
        // digits.
        return !(hasDigit && hasLetter);
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static void copyText(String text) {
        ClipboardManager manager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static InputFilter createFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }

    /**
     * Drops punctuation and symbols from typed text.
     */
    public static InputFilter getInputFilter() {
        // Returning null keeps the typed text as is. Otherwise the replacement is the typed text
        // with every listed symbol removed, so typing or pasting "a!b" inserts "ab".
        return (source, start, end, dest, dstart, dend) ->
                SPECIAL.matcher(source.subSequence(start, end)).find()
                        ? SPECIAL.matcher(source.subSequence(start, end)).replaceAll("") : null;
    }

    /**
     * Drops typed text that contains emoji.
     */
    public static InputFilter getTextFilter() {
        return (source, start, end, dest, dstart, dend) ->
                EmojiUtils.containsEmoji(source.subSequence(start, end).toString()) ? "" : null;
    }
}
