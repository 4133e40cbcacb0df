/*
 * Functional interface, so a lambda can receive the BaseBean passed in.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.BaseBean;

@FunctionalInterface
public interface OnBlockListener {
    void onBlock(BaseBean blockBean);
}
