/*
 * Single no-argument callback, fired by a click that adds a label.
 */
package com.sysalor.drawshow.interfaces;

public interface OnAddLabelClickListener {
    /** 添加自定义标签 **/
    void onAddClick();
}
