/*
 * A presenter contract whose single start method begins its work.
 */
package com.sysalor.drawshow.thirdparty.imageselector.base;

public interface BasePresenter {

    void start();
}
