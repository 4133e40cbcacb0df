/*
 * Enumerates the content categories, each pairing a title string resource with a request URL. The
 * URL is formed by prefixing GlobalsUtil.SERVER to the category's path. Because the constructor
 * runs once when the enum loads, a later change to SERVER does not reach these URLs. The two
 * convertType methods translate between categories and UIType values.
 */
package com.sysalor.drawshow.bean;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.modules.UIType;
import com.sysalor.drawshow.util.GlobalsUtil;

public enum  CategoryType {
    ALL(R.string.all_title, GlobalsUtil.MAIN_URL),
    DAILYUPDATE(R.string.daily_update,GlobalsUtil.NEWDAY_URL),
    LEVEL(R.string.level_title,GlobalsUtil.LEVEL_URL),
    KIDS(R.string.kids_title, GlobalsUtil.KIDS_URL);

    public int nameId;
    public String url;

    CategoryType(int nameId, String url) {
        this.nameId = nameId;
        this.url = GlobalsUtil.SERVER+url;
    }

    /**
     * Maps each category to the UIType of the same name.
     */
    public static UIType convertType(CategoryType categoryType) {
        UIType uiType;
        switch (categoryType) {
            case ALL:
                uiType = UIType.ALL;
                break;
            case LEVEL:
                uiType = UIType.LEVEL;
                break;
            case KIDS:
                uiType = UIType.KIDS;
                break;
            case DAILYUPDATE:
                uiType = UIType.DAILYUPDATE;
                break;
            default:
                uiType = UIType.NONE;
                break;
        }
        return uiType;
    }

    /**
     * A list type and its _ITEM type map to the same category. DAILYUPDATE has no item variant
     * here. Any other UIType, including NONE, falls back to KIDS.
     */
    public static CategoryType convertType(UIType uiType) {
        CategoryType categoryType;
        switch (uiType) {
            case ALL:
            case ALL_ITEM:
                categoryType = CategoryType.ALL;
                break;
            case LEVEL:
            case LEVEL_ITEM:
                categoryType = LEVEL;
                break;
            case KIDS:
            case KIDS_ITEM:
                categoryType = KIDS;
                break;
            case DAILYUPDATE:
                categoryType = DAILYUPDATE;
                break;
            default:
                categoryType = KIDS;
                break;
        }
        return categoryType;
    }
}
