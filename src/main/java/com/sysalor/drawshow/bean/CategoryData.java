/*
 * Holds one CategoryItem for each CategoryItem.Type, in the enum's declaration order, as a lazily
 * created singleton.
 */
package com.sysalor.drawshow.bean;

import com.sysalor.drawshow.util.StringManager;

public class CategoryData {
    /**
     * Sized from the enum so every constant gets a slot; getData returns this array itself, so
     * every caller sees any change to it.
     */
    private CategoryItem[] mData = new CategoryItem[CategoryItem.Type.values().length];
    public CategoryData() {
        int i = 0;
        for (CategoryItem.Type type : CategoryItem.Type.values()) {
            mData[i++] = new CategoryItem(type, StringManager.getStringResId(type));
        }
    }
    public CategoryItem[] getData() {
        return mData;
    }

    public static final CategoryData getInstance() {
        return CategoryDataHodler.instance;
    }

    /**
     * The holder's static field is initialized the first time getInstance reads it, which builds
     * the items once.
     */
    private static class CategoryDataHodler {
        private static final CategoryData instance = new CategoryData();
    }
}
