/*
 * Callback that receives the added label text, which is annotated as never null.
 */
package com.sysalor.drawshow.interfaces;

import androidx.annotation.NonNull;

public interface OnLabelAddedCompleteListener {
    /**
     * 添加标签完成回调函数
     *
     * @param label 添加的标签
     */
    void onComplete(@NonNull String label);
}
