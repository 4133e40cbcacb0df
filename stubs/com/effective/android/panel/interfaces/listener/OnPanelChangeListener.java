// Stand-in for the PanelSwitchHelper library (com.effective.android.panel, not served): told
// whether the soft keyboard, a panel, or neither is showing below the input.
package com.effective.android.panel.interfaces.listener;

import com.effective.android.panel.view.panel.IPanelView;

public interface OnPanelChangeListener {
    void onKeyboard();

    void onNone();

    void onPanel(IPanelView view);

    void onPanelSizeChange(IPanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height);
}
