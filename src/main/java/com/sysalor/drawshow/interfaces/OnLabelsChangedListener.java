package com.sysalor.drawshow.interfaces;

import com.sysalor.drawshow.bean.LabelBean;

/**
 * The third argument, popMode, carries an int whose meaning the caller sets.
 */
public interface OnLabelsChangedListener {
    /**
     * Called when label has added or removed.
     *
     * @param added              true if the label was added, false if removed
     * @param labelBean          the changed label
     */
    void onChanged(boolean added, LabelBean labelBean,int popMode);
}
