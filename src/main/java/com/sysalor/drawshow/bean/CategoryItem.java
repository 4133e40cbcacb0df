/*
 * Pairs a category type with a display-name string resource, and the nested Type enum ties each
 * category to a title resource and a GlobalsUtil URL.
 */
package com.sysalor.drawshow.bean;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.util.GlobalsUtil;

public class CategoryItem {
    public Type mType;
    /**
     * In CategoryData this value comes from StringManager.getStringResId(type), not from
     * Type.nameId.
     */
    public int mNameId;

    public CategoryItem(Type type, int nameId) {
        this.mType = type;
        this.mNameId = nameId;
    }
    public static enum Type {
        DAILYUPDATE(R.string.daily_update, GlobalsUtil.NEWDAY_URL),
        KIDS(R.string.kids_title, GlobalsUtil.KIDS_URL),
        ALL(R.string.all_title, GlobalsUtil.MAIN_URL),
        LEVEL(R.string.level_title, GlobalsUtil.LEVEL_URL);
        public int nameId;
        public String url;
        private Type(int nameId, String url) {
            this.nameId = nameId;
            this.url = url;
        }
    }
}
