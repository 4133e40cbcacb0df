/*
 * Static holder for one TabItem list shared process-wide; getItemList returns null until a list is
 * set.
 */
package com.sysalor.drawshow.guide;

import com.sysalor.drawshow.bean.TabItem;

import java.util.List;

public class GuideFile {
    public static List<TabItem> sItemList;

    public static List<TabItem> getItemList() {
        return sItemList;
    }

    public static void setItemList(List<TabItem> itemList) {
        sItemList = itemList;
    }
}
