// Stand-in for the PanelSwitchHelper library (com.effective.android.panel, not served): the
// vertical layout holding the input area and the panels (children that are IPanelView) that
// PanelSwitchHelper shows in place of the soft keyboard.
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.effective.android.panel.view.panel.IPanelView;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchLayout extends LinearLayout {

    public PanelSwitchLayout(Context context) {
        this(context, null);
    }

    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** The direct children that are panels. */
    public List<IPanelView> getPanels() {
        List<IPanelView> panels = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children count here, while the library looks for panels inside its
            // PanelContainer child.
            if (child instanceof IPanelView) {
                panels.add((IPanelView) child);
            }
        }
        return panels;
    }
}
