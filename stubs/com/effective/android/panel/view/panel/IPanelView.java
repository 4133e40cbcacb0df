// Stand-in for the PanelSwitchHelper library (com.effective.android.panel, not served): a panel
// (e.g. an emoji keyboard) inside a PanelSwitchLayout, opened by clicking its trigger view.
package com.effective.android.panel.view.panel;

public interface IPanelView {
    /** Id of the view (anywhere in the activity) whose click opens this panel. */
    int getBindingTriggerViewId();
}
