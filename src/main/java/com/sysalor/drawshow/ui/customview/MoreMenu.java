/*
 * A PopMenu with nothing added; its items come from addItem like any other.
 */
package com.sysalor.drawshow.ui.customview;

import android.content.Context;

/**
 * The "more" menu of a screen's title bar.
 */
public class MoreMenu extends PopMenu {

    public MoreMenu(Context context) {
        super(context);
    }
}
