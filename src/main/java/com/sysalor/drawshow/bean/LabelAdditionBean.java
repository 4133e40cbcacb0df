/*
 * A multi-item list entry whose type is always 1, the same value as
 * DetailLabelBean.LABEL.ITEM_ADD_LABEL.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LabelAdditionBean implements MultiItemEntity {


    @Override
    public int getItemType() {
        return 1;
    }
}
