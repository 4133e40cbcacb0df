/*
 * Callback for a click on one message entry, passing the clicked view and its item.
 */
package com.sysalor.drawshow.interfaces;

import android.view.View;

import com.sysalor.drawshow.bean.MessageBean;

public interface MessageItemClickLisetener {

    void onItemClick(View v, MessageBean.ListBean item);
}
