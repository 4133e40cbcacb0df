/*
 * Callback that tells its listener whether the submit button may be clicked.
 */
package com.sysalor.drawshow.interfaces;

public interface OnSubmitButtonListener {

    void onListener(boolean whetherCanClicked);
}
