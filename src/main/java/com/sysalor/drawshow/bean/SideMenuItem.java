/*
 * Describes a side menu entry by kind, name string resource id and icon resource id; the
 * constructor takes the name id before the icon id.
 */
package com.sysalor.drawshow.bean;

public class SideMenuItem {

    public enum Type {
        CATEGORY,
        GALLERY,
        DOWNLOADLIST
    }

    public Type mType;
    public int mIconId;
    public int mNameId;


    public SideMenuItem(Type mType, int mNameId, int mIconId) {
        this.mType = mType;
        this.mNameId = mNameId;
        this.mIconId = mIconId;
    }
}
