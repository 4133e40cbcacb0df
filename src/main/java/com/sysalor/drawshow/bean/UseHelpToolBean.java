/*
 * One help entry under a UseHelpSortBean group, with a name, an icon path and image paths, itself
 * expandable, with sub-items typed as lists of integer-to-string maps.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;

/**
 * use 帮助实体类二级(对应-画板工具，栏目，工具名字，---扫码ICON，工具点击，)
 */

public class UseHelpToolBean extends AbstractExpandableItem<List<HashMap<Integer, String>>> implements MultiItemEntity {


    /**
     * Relative paths in the sample, starting with "/" and with no host.
     */
    private List<String> helpImageList;
    private String helpIcon;
    private String helpName;

    public String getHelpIcon() {
        return helpIcon;
    }

    public List<String> getHelpImageList() {
        return helpImageList;
    }

    public String getHelpName() {
        return helpName;
    }

    public void setHelpIcon(String helpIcon) {
        this.helpIcon = helpIcon;
    }

    public void setHelpImageList(List<String> helpImageList) {
        this.helpImageList = helpImageList;
    }

    public void setHelpName(String helpName) {
        this.helpName = helpName;
    }

    @Override
    public int getItemType() {
        // Type 1 and level 1 put this entry one level below the group rows, which return 0 for
        // both.
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
