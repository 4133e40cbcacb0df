// Stand-in for the PanelSwitchHelper library (com.effective.android.panel, not served): a panel
// container for layouts (e.g. an emoji keyboard inside a PanelSwitchLayout); the view whose click
// opens it is named in the layout by app:panel_trigger (declared in the app's values/h17.xml,
// as the library's own attrs are not here).
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout implements IPanelView {

    private final int triggerViewId;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only panel_trigger is read; the library's PanelView also inflates the layout named by
        // its panel_layout attribute, which this stub does not read.
        int attr = context.getResources().getIdentifier("panel_trigger", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        triggerViewId = a.getResourceId(0, NO_ID);
        a.recycle();
    }

    @Override
    public int getBindingTriggerViewId() {
        return triggerViewId;
    }
}
