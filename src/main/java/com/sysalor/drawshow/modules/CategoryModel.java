/*
 * Holds only the presenter set through setPresenter and stores no category data itself.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.interfaces.IPMCategory;

public class CategoryModel implements IPMCategory.IModel {
    private IPMCategory.IPresenter mPresenter;

    @Override
    public void setPresenter(IPMCategory.IPresenter iPresenter) {
        mPresenter = iPresenter;
    }
}
