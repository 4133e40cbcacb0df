/*
 * Model and presenter contracts for the category screen, both declaring no methods.
 */
package com.sysalor.drawshow.interfaces;

public interface IPMCategory {
    interface IModel extends IBaseModel<IPresenter> {

    }

    interface IPresenter {

    }
}
