/*
 * Keeps one process-wide list of tab items in a static field, which static accessors read and
 * replace with no copying or locking.
 */
package com.sysalor.drawshow.file;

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
