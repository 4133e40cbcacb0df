/*
 * Callback reporting whether the soft keyboard is shown, and its height.
 */
package com.sysalor.drawshow.interfaces;

public interface IKeyBoardVisibleListener {
    void onSoftKeyBoardVisible(boolean shown, int keyboardHeight);
}
