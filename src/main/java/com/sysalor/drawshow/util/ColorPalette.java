/*
 * Supplies color lists for the palette. It keeps a recent-color history in preferences as a
 * comma-joined string of int colors, returns the saved custom group plus a built-in all-colors
 * group, offers preset groups, and makes random picks from fixed hex lists. Each group hands its
 * colors to ColorBean.ListBean as one comma-separated string, with spaces and line breaks between
 * entries.
 */
package com.sysalor.drawshow.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.ColorBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ColorPalette {

    /**
     * Returns null rather than an empty list when nothing is stored. The list from Arrays.asList
     * is fixed-size, so callers can't add to it, and its entries are the decimal int strings
     * written by addColorToHistory.
     */
    public static List getColorHistory(Context context) {
        String s = PrefsUtils.getString(context, "color_history", "");
        try {
            if (s.isEmpty())
                return null;
            else
                return Arrays.asList(s.split(","));
        } catch (Exception e) {
            LogUtil.logVerbose("DrawingShow", e.getMessage());
        }
        return null;
    }

    /**
     * The stored custom group, parsed from JSON with Gson, comes first when present. The
     * all-colors group is always appended last, so the result is never empty.
     */
    public static List<ColorBean.ListBean> getColorGroups() {
        List<ColorBean.ListBean> colorGroups = new ArrayList<>();
        String colorGroup = PrefsUtils.getString(App.getContext(), "colorGroup", "");
        LogUtil.logDebug("get color", colorGroup);
        if (!TextUtils.isEmpty(colorGroup)) {
            ColorBean.ListBean bean = new Gson().fromJson(colorGroup, ColorBean.ListBean.class);
            if (bean != null) {
                colorGroups.add(bean);
            }
        }
        colorGroups.add(new ColorBean.ListBean(App.getContext().getString(R.string.all_colors), warmColors, 2));
        return colorGroups;
    }

    /**
     * Seven two-color hex pairs, filled in by the static block below.
     */
    private static String[][] colorPairs = new String[7][2];

    /**
     * Six rows of eight hex colors each, 48 in all.
     */
    private static String warmColors = "#fea7ac,#ff6e75,#ff3640,#f31026,#d50d21,#ad0e1e,#810915,#4a040b" +
            "\n,#fccba5,   #ffa45e,   #fc872e,   #fe6700,   #e96105,   #b54d06,   #8d3c05,   #5e2906" +
            "\n,#fbf19c,   #fbea54,   #ffe400,   #f9c600,   #dda704,   #b68a04,   #8f6d04,    #4d3b03" +
            "\n,#ecfaa8,  #defb54,   #c6f82f,   #b7ed13,  #9dcc10,   #87b00b,   #658408,   #2a3703" +
            "\n,#b8fef8,   #91faf1,   #76f3f8,   #2ad6fb,   #0094d7,   #0374a7,   #055478,    #022636" +
            "\n,#cee0fb,  #c1cefd,   #a5aefe,  #8670f8,   #6958c2,   #534699,   #413776,    #17132a\n";


    private static String beigeColors = "#FCF5ED,   #fcebdc,  #feddbc,  #fdca97,   #fcb166,   #e98e32,   #aa6016,   #794109" +
            "\n,#fbf2ee,    #fae0d5,  #f6c8b3,   #f7b294,   #e68f69,   #ca673b,   #944826,   #56250f\n";
    private static String brownColors = "#513715,   #83705d,  #645040,  #6e433a,   #a96723,   #c25800,   #dc9b75,   #f8c093" +
            "\n,#5c5d6c,   #72716f,   #3e5335,   #4d793c,   #d57b32,   #433c3e,  #b7b0b2,   #d5abab\n";
    private static String greenColors = "#004e2f,   #007e3f,    #009143,  #3fa061,   #7ba918,   #968625,   #c47900 ,  #823200" +
            "\n,#8f8200,   #ceae00,   #f4e100,   #ffe622,    #fabd00,    #ed6c00,   #da4207,  #e41e1b\n";

    public static List<ColorBean.ListBean> getPresetColorGroups() {
        List<ColorBean.ListBean> presetColorGroups = new ArrayList<>();
        presetColorGroups.add(new ColorBean.ListBean(App.getContext().getString(R.string.beige), beigeColors, 0));
        presetColorGroups.add(new ColorBean.ListBean(App.getContext().getString(R.string.brown), brownColors, 0));
        presetColorGroups.add(new ColorBean.ListBean(App.getContext().getString(R.string.green), greenColors, 0));
        return presetColorGroups;
    }

    /**
     * Prepends the new color and keeps at most the first 16 old entries, so the stored history
     * holds up to 17 colors. A color already among the first 16 leaves the history untouched and
     * is not moved to the front. For example, history "5,7" with color 9 stores "9,5,7".
     */
    public static void addColorToHistory(Context context, int color) {
        List history = getColorHistory(context);
        if (history != null && history.size() > 0) {
            for (int i = 0; i < history.size() && i < 16; i++) {
                if (Integer.valueOf((String) history.get(i)) == color)
                    return;
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(color);
        if (history != null && history.size() > 0) {
            for (int i = 0; i < history.size() && i < 16; i++) {
                stringBuilder.append("," + history.get(i));
            }
        }
        PrefsUtils.putString(context, "color_history", stringBuilder.toString());
    }

    static {
        colorPairs[0] = new String[]{"#e3a29c", "#ffeebd"};
        colorPairs[1] = new String[]{"#93dac4", "#fbffe4"};
        colorPairs[2] = new String[]{"#d1e9af", "#adb2db"};
        colorPairs[3] = new String[]{"#f2f2b0", "#a5a1cd"};
        colorPairs[4] = new String[]{"#c3b3e3", "#ca7caf"};
        colorPairs[5] = new String[]{"#bbbcba", "#fdddda"};
        colorPairs[6] = new String[]{"#fcd4d5", "#e3a29c"};

        colorPairs[6] = new String[]{"#e2aed0", "#ffdfcd"};
        colorPairs[6] = new String[]{"#8fcddf", "#ffedca"};
        colorPairs[6] = new String[]{"#f7c8ac", "#c599b7"};
        colorPairs[6] = new String[]{"#a3ece9", "#a0a8c9"};
    }

    /**
     * The list is backed by colorPairs itself, so each shuffle reorders that static array in
     * place, and the pair landing at index 0 is returned.
     */
    public static String[] getRandomColorPair() {
        List pairsList = Arrays.asList(colorPairs);
        Collections.shuffle(pairsList);
        return (String[]) pairsList.get(0);
    }

    public static String getRandomColor() {
        // Picks one of four fixed hex colors with equal chance; the list is built anew on each
        // call.
        List colors = Arrays.asList("#17a8b5", "#AE7DDB", "#ECCE6C", "#EA69A6");
        Collections.shuffle(colors);
        return (String) colors.get(0);
    }

    // 解析失败时返回默认值
    public static int parseColorOrDefault(String hex, int defaultValue) {
        int color = defaultValue;
        try {
            // Any exception, such as IllegalArgumentException for an unrecognized string, keeps
            // defaultValue.
            color = Color.parseColor(hex);
        } catch (Exception e) {
        }
        return color;
    }


    /**
     * Public and non-final; getRandomPresetColor's shuffle reorders this array in place, so code
     * reading it by index sees a changing order.
     */
    public static String[] presetColors = new String[]{
            "#4d95f6", "#f3a44f", "#6cbc48", "#ea5ca0", "#ab79db"
    };

    public static String getRandomPresetColor() {
        List colors = Arrays.asList(presetColors);
        Collections.shuffle(colors);
        return (String) colors.get(0);
    }
}
