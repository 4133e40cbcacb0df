/*
 * Plain holder pairing a tag's text and index with its TextView.
 */
package com.sysalor.drawshow.view;

import android.widget.TextView;

/**
 * 动态设置的tag
 */
public class TagItem {
    public TextView mView;
    public String tagText;
    public int idx;

    public boolean tagCustomEdit;
}
