/*
 * Supplies colors for the drawing UI: it parses hex strings with fallbacks and builds palette
 * groups from built-in comma-separated hex strings plus one palette saved in preferences. It also
 * keeps a short recently-used color history in preferences and picks random colors from fixed
 * lists. The random pickers shuffle an Arrays.asList view, which reorders the backing static array
 * itself, so the array order changes between calls and only the first element is returned.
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

public class ColorUtil {
    /**
     * Each group is a single string of hex colors separated by commas and padded with spaces and
     * newlines. Every row after the first starts with a comma so the joined rows stay
     * comma-separated, which leaves entries with surrounding whitespace.
     */
    private static String default_group1 = "#FCF5ED,   #fcebdc,  #feddbc,  #fdca97,   #fcb166,   #e98e32,   #aa6016,   #794109\n"
            + ",#fbf2ee,    #fae0d5,  #f6c8b3,   #f7b294,   #e68f69,   #ca673b,   #944826,   #56250f\n";
    private static String default_group2 = "#513715,   #83705d,  #645040,  #6e433a,   #a96723,   #c25800,   #dc9b75,   #f8c093\n"
            + ",#5c5d6c,   #72716f,   #3e5335,   #4d793c,   #d57b32,   #433c3e,  #b7b0b2,   #d5abab\n";
    private static String default_group3 = "#004e2f,   #007e3f,    #009143,  #3fa061,   #7ba918,   #968625,   #c47900 ,  #823200\n"
            + ",#8f8200,   #ceae00,   #f4e100,   #ffe622,    #fabd00,    #ed6c00,   #da4207,  #e41e1b\n";
    private static String default_palette = "#fea7ac,#ff6e75,#ff3640,#f31026,#d50d21,#ad0e1e,#810915,#4a040b\n"
            + ",#fccba5,   #ffa45e,   #fc872e,   #fe6700,   #e96105,   #b54d06,   #8d3c05,   #5e2906\n"
            + ",#fbf19c,   #fbea54,   #ffe400,   #f9c600,   #dda704,   #b68a04,   #8f6d04,    #4d3b03\n"
            + ",#ecfaa8,  #defb54,   #c6f82f,   #b7ed13,  #9dcc10,   #87b00b,   #658408,   #2a3703\n"
            + ",#b8fef8,   #91faf1,   #76f3f8,   #2ad6fb,   #0094d7,   #0374a7,   #055478,    #022636\n"
            + ",#cee0fb,  #c1cefd,   #a5aefe,  #8670f8,   #6958c2,   #534699,   #413776,    #17132a\n";

    /**
     * These hex values have no leading '#', unlike the other color strings here, and getColor
     * returns them as they are.
     */
    private static final String[] COLORS = {"ae7ddc" ,"e9519a" ,"e9be33" ,"009eac" ,"25b5d4"};

    /**
     * Any exception from Color.parseColor, such as an unknown format or a missing '#', yields
     * defaultColor instead.
     */
    public static int parseColor(String color, int defaultColor) {
        int parseColor;
        try {
            parseColor = Color.parseColor(color);
        } catch (Exception e) {
            parseColor = defaultColor;
        }
        return parseColor;
    }

    public static int parseColor(String color, String defaultColor) {
        int parseColor;
        try {
            parseColor = Color.parseColor(color);
        } catch (Exception e) {
            // The fallback is parsed outside the try, so an unparseable defaultColor throws out of
            // this method.
            parseColor = Color.parseColor(defaultColor);
        }
        return parseColor;
    }

    /**
     * Builds the list shown first: a palette saved as JSON under the preference key colorGroup,
     * when present, followed by the built-in default_palette. The result therefore has one or two
     * entries, and the saved palette always comes first.
     */
    public static List<ColorBean.ListBean> getDefaultColorGroup() {
        List<ColorBean.ListBean> tags = new ArrayList<>();
        String read = PrefsUtils.getString(App.getInstance().mContext, "colorGroup", "");
        LogUtil.logError("get color",read);
        if(!TextUtils.isEmpty(read)){
            Gson gson=new Gson();
            // A null parse result is skipped; malformed JSON makes Gson throw, and that exception
            // is not caught here.
            ColorBean.ListBean area =gson.fromJson(read, ColorBean.ListBean.class);
            if(area!=null){
                tags.add(area);
            }
        }
        tags.add(new ColorBean.ListBean(App.getInstance().mContext.getString(R.string
                .color_default_0), default_palette, 2));
        return tags;
    }

    /**
     * Returns the three built-in groups in a fixed order, each with 0 as the third ListBean
     * argument, where the default palette uses 2.
     */
    public static List<ColorBean.ListBean> getServiceColorGroup() {
        List<ColorBean.ListBean> colorGroup = new ArrayList<>();
        colorGroup.add(new ColorBean.ListBean(App.getInstance().mContext.getString(R.string
                    .color_default_1), default_group1, 0));
        colorGroup.add(new ColorBean.ListBean(App.getInstance().mContext.getString(R.string
                    .color_default_2), default_group2, 0));
        colorGroup.add(new ColorBean.ListBean(App.getInstance().mContext.getString(R.string
                    .color_default_3), default_group3, 0));

        return colorGroup;
    }

    public static String getColor() {
        List<String> strings = Arrays.asList(COLORS);
        Collections.shuffle(strings);
        return strings.get(0);
    }

    /**
     * Returns null, not an empty list, when nothing is stored. Otherwise it returns a fixed-size
     * list of the comma-separated decimal color ints as strings, e.g. "9,5" gives ["9","5"].
     */
    public static List getColorHistory(Context context){
        List list = null;
        String info = PrefsUtils.getString(context, "color_history", "");
        try {
            if (!info.isEmpty()) {
                String[] split = info.split(",");
                list = Arrays.asList(split);
            }
        } catch (Exception e) {
            LogUtil.logDebug("DrawingShow", e.getMessage());
        }
        return list;
    }

    /**
     * Keeps the history most-recent-first. If the color already appears among the first 16 entries
     * nothing changes, so a repeated color keeps its old position. Otherwise the color is
     * prepended and at most 16 old entries are kept, e.g. stored "5,7" plus color 9 becomes
     * "9,5,7".
     */
    public static void setColorHistory(Context context , int color ) {
        List list = ColorUtil.getColorHistory(context);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < (list.size() > 16 ? 16 : list.size()); i++) {
                // Entries are parsed as decimal ints, so a non-numeric stored entry throws
                // NumberFormatException out of this method.
                int strRgb = Integer.valueOf((String) list.get(i));
                if (strRgb == color) {
                    return;
                }
            }
        }
        StringBuilder info = new StringBuilder();
        info.append(color);

        if (list != null && list.size() > 0) {
            for (int i = 0; i < (list.size() > 16 ? 16 : list.size()); i++) {
                info.append("," + list.get(i));
            }
        }

        PrefsUtils.putString(context, "color_history", info.toString());
    }

    /**
     * Pairs of hex colors indexed 0 to 6; getRandomColor returns one whole pair.
     */
    private static String[][] labelsColor;
    static {
        labelsColor = new String[7][2];
        labelsColor[0] = new String[]{"#e3a29c", "#ffeebd"};
        labelsColor[1] = new String[]{"#93dac4", "#fbffe4"};
        labelsColor[2] = new String[]{"#d1e9af", "#adb2db"};
        labelsColor[3] = new String[]{"#f2f2b0", "#a5a1cd"};
        labelsColor[4] = new String[]{"#c3b3e3", "#ca7caf"};
        labelsColor[5] = new String[]{"#bbbcba", "#fdddda"};
        labelsColor[6] = new String[]{"#fcd4d5", "#e3a29c"};
        labelsColor[6] = new String[]{"#e2aed0", "#ffdfcd"};
        labelsColor[6] = new String[]{"#8fcddf", "#ffedca"};
        labelsColor[6] = new String[]{"#f7c8ac", "#c599b7"};
        labelsColor[6] = new String[]{"#a3ece9", "#a0a8c9"};
    }

    /**
     * 随机
     */
    public static String[] getRandomColor() {
        List<String[]> strings = Arrays.asList(labelsColor);
        Collections.shuffle(strings);
        return strings.get(0);
    }


    public static String getRandomTagTextColor() {
        List<String> strings = Arrays.asList("#17a8b5","#AE7DDB","#ECCE6C","#EA69A6");
        Collections.shuffle(strings);
        return strings.get(0);
    }

    /**
     * This array is public and non-final, and randomMaterialBackGround reorders it in place, so
     * code reading it by index sees a changing order.
     */
    public static String[] materials= {"#4d95f6","#f3a44f","#6cbc48","#ea5ca0","#ab79db"};
    public static String randomMaterialBackGround() {
        List<String> strings = Arrays.asList(materials);
        Collections.shuffle(strings);
        return strings.get(0);
    }
}
