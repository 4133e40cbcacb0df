/*
 * Holds one navigation drawer entry: its DrawerType kind, an icon resource id and a display name.
 */
package com.sysalor.drawshow.bean;

public class DrawerItem {

    public enum DrawerType {
        CATEGORY,
        TRENDING,
        GALLERY,
        FAVORITE,
        DOWNLOADLIST,
    }
    public String mName;
    public int mIcon;
    public DrawerType mType;

    public DrawerItem(DrawerType type,int icon,String name){
        mType = type;
        mIcon = icon;
        mName = name;
    }
}
