/*
 * Pairs the tag screen's model with a presenter interface that declares no methods. The model
 * fills its TabItem list from built-in data or a requested menu config, and getData returns that
 * list.
 */
package com.sysalor.drawshow.interfaces;

import android.content.Context;

import com.sysalor.drawshow.bean.TabItem;

import java.util.ArrayList;

/**
 * Model and presenter pair of the tag pages: the model holds the tabs, built in or from the menu
 * config.
 */
public interface IPMTag {
    interface IModel extends IBaseModel<IPresenter> {
        void initBuildInTabData(Context context);

        void requestMenuConfig(Context context);

        ArrayList<TabItem> getData();
    }

    interface IPresenter {
    }
}
