/*
 * Groups a presenter contract with no methods and a model typed on that presenter.
 */
package com.sysalor.drawshow.interfaces;

/**
 * @Description:    下载
 */

public interface IPMDownload {
    interface IPresenter {

    }

    interface IModel extends IBaseModel<IPresenter> {

    }
}
