/*
 * Adapts the panel library's OnPanelChangeListener to four callbacks in chat-input terms. It
 * tracks whether a panel is up, so onPanelHide fires only once when the keyboard or nothing
 * replaces it. Size changes of a panel are forwarded to onPanelChange with the keyboard marked as
 * not showing.
 */
package com.sysalor.drawshow.interfaces;

import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.IPanelView;

/**
 * Panel listener in the chat input's terms: the keyboard shows, a panel (such as the emoticons)
 * shows, the panel hides again, or its size changes. A panel counts as hidden when the keyboard
 * or nothing takes its place.
 */
public abstract class DefaultPanelListener implements OnPanelChangeListener {
    /**
     * True from onPanel until the next onKeyboard or onNone. It keeps onPanelHide from firing when
     * no panel was up.
     */
    private boolean panelShown;

    public abstract void onKeyboardShow();

    public abstract void onPanelShow(IPanelView panel);

    public abstract void onPanelHide();

    public abstract void onPanelChange(IPanelView panel, boolean isKeyboardShowing, int oldKeyboardHeight,
                                       int oldVisibleHeight, int keyboardHeight, int visibleHeight);

    @Override
    public void onKeyboard() {
        // The hide is reported before the keyboard show, so listeners see the panel go first.
        hidePanel();
        onKeyboardShow();
    }

    @Override
    public void onNone() {
        hidePanel();
    }

    @Override
    public void onPanel(IPanelView view) {
        panelShown = true;
        onPanelShow(view);
    }

    @Override
    public void onPanelSizeChange(IPanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
        // A panel is up, so the keyboard is not; the panel's old and new heights are passed on.
        onPanelChange(panelView, false, oldHeight, oldHeight, height, height);
    }

    private void hidePanel() {
        if (panelShown) {
            panelShown = false;
            onPanelHide();
        }
    }
}
