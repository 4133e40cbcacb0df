/*
 * Holds a list of palettes, each a name plus one comma-separated string of colour entries.
 * getColorGroup splits that string into a list. groupType marks an entry with one of the three int
 * constants and starts at ADD_COLOR unless the three-argument constructor sets it.
 */
package com.sysalor.drawshow.bean;

import java.util.ArrayList;
import java.util.List;

public class ColorBean {

    /**
     * These are values for ListBean.groupType. Nothing in this file checks that groupType stays
     * within 0 to 2.
     */
    public static final int ADD_COLOR = 0;
    public static final int DELETE_COLOR = 1;
    public static final int OPEN_TO_COLOR_GROUP = 2;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String paletteName;
        private String paletteColor;
        /**
         * groupType is public and mutable. The no-arg and two-argument constructors leave it at
         * ADD_COLOR (0).
         */
        public int groupType = ADD_COLOR;

        /**
         * The no-arg constructor leaves paletteName and paletteColor null, so getColorGroup throws
         * NullPointerException until setPaletteColor supplies a string.
         */
        public ListBean(){}

        public ListBean(String paletteName, String paletteColor) {
            this.paletteName = paletteName;
            this.paletteColor = paletteColor;
        }

        public ListBean(String paletteName, String paletteColor, int groupType) {
            this.paletteName = paletteName;
            this.paletteColor = paletteColor;
            this.groupType = groupType;
        }

        /**
         * The method splits paletteColor on commas and trims each piece, so "a, b ,c" gives [a, b,
         * c]. An empty string gives one empty entry. "a,,b" keeps an empty middle entry, but
         * "a,b," gives [a, b] because String.split drops trailing empty pieces. Each call returns
         * a new list.
         */
        public ArrayList<String> getColorGroup(){
            ArrayList<String> list = new ArrayList<>();
            String[] colorArray = paletteColor.split(",");
            for(String color:colorArray){
                list.add(color.trim());
            }
            return list;
        }

        public String getPaletteColor() {
            return paletteColor;
        }

        public void setPaletteColor(String paletteColor) {
            this.paletteColor = paletteColor;
        }

        public String getPaletteName() {
            return paletteName;
        }

        public void setPaletteName(String paletteName) {
            this.paletteName = paletteName;
        }
    }
}
