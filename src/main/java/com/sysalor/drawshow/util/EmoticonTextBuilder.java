/*
 * Turns text containing emoticon codes into a SpannableString in which each known code is drawn as
 * a scaled bitmap; codes are found by regex and resolved through EmoticonManager, and unknown ones
 * stay as plain text.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.sysalor.drawshow.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonTextBuilder {

    public static SpannableString buildEmoticonText(Context c, int emoticonSize, String sourceContent) {
        if (TextUtils.isEmpty(sourceContent)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(sourceContent);
        Resources res = c.getResources();
        // Matches "[:" followed by one or more CJK ideographs or word characters and then "]"; for
        // example, in "hi [:dz]" the match starts at 3.
        String regexEmotion = "\\[(:)([\u4e00-\u9fa5\\w])+\\]";

        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            String key = matcherEmotion.group();
            int start = matcherEmotion.start();
            Integer resId = EmoticonManager.getEmoticonResId(key);
            if (resId == -1)
                continue;
            // Each match decodes and scales its own bitmap to emoticonSize pixels square, so a
            // code that appears several times is decoded once for each appearance.
            Bitmap originalBitmap = BitmapFactory.decodeResource(res, resId);
            Bitmap b = Bitmap.createScaledBitmap(originalBitmap, emoticonSize, emoticonSize, true);
            ImageSpan imageSpan = new ImageSpan(c, b);
            // The span covers exactly the matched code; for example, "[:dz]" at 3 spans 3 to 8.
            int end = start + key.length();
            spannableString.setSpan(imageSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString buildEmoticonTextDefault(Context c, String sourceContent) {
        // The int cast truncates the dimension to whole pixels.
        return buildEmoticonText(c, (int) c.getResources().getDimension(R.dimen.emoticon_size), sourceContent);
    }

}
