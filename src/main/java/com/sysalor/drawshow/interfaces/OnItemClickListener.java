package com.sysalor.drawshow.interfaces;

import android.view.View;

/**
 * Generic item type T lets one listener contract serve lists of any bean.
 */
public interface OnItemClickListener<T> {
    /**
     * 列表项点击回调
     *
     * @param t        T
     * @param view 点击view
     * @param position 在列表中的位置
     */
    void onItemClick(T t, View view, int position);
}
