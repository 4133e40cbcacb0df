/*
 * Base for the emoticon sub-fragments on the drawing screen; it holds the EmoticonListener that
 * the owner injects through setEmoticonListener.
 */
package com.sysalor.drawshow.fragments;

import com.sysalor.drawshow.interfaces.EmoticonListener;

/**
 * 功 能: 画图界面之Emoticons的子表情相关的fragment基类
 */

public class BaseEmoticonFragment extends BaseFragment {

    public EmoticonListener emoticonListener;

    public void setEmoticonListener(EmoticonListener emoticonListener) {
        this.emoticonListener = emoticonListener;
    }
}
