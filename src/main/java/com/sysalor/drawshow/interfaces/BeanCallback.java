/*
 * Callback that receives the BaseBean answer of a successful request.
 */
package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.BaseBean;

/**
 * Gets the server's answer to a request that succeeded.
 */
public interface BeanCallback {
    void onBean(BaseBean bean);
}
