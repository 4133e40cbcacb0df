// Stand-in for the PanelSwitchHelper library (com.effective.android.panel, not served): keeps
// track of whether the soft keyboard, a panel of the activity's PanelSwitchLayout, or neither
// is showing, and tells the listeners on each change. The keyboard is detected from the
// window's visible height; a click on a panel's trigger view hides the keyboard and shows that
// panel (a second click brings the keyboard back); resetState hides both. A shown panel whose
// size changes is reported through onPanelSizeChange.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.panel.IPanelView;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchHelper {

    private static final int STATE_NONE = 0;
    private static final int STATE_KEYBOARD = 1;
    private static final int STATE_PANEL = 2;

    private final Activity activity;
    private final List<OnPanelChangeListener> listeners;
    private final PanelSwitchLayout layout;
    private int state = STATE_NONE;
    private IPanelView shownPanel;

    private PanelSwitchHelper(Builder builder) {
        activity = builder.activity;
        listeners = builder.listeners;
        layout = findLayout(activity.getWindow().getDecorView());
        if (layout != null) {
            for (final IPanelView panel : layout.getPanels()) {
                ((View) panel).setVisibility(View.GONE);
                ((View) panel).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                    int width = r - l;
                    int height = b - t;
                    if (panel == shownPanel && (width != or - ol || height != ob - ot)) {
                        boolean portrait = activity.getResources().getConfiguration().orientation
                                != Configuration.ORIENTATION_LANDSCAPE;
                        for (OnPanelChangeListener listener : listeners) {
                            listener.onPanelSizeChange(panel, portrait, or - ol, ob - ot, width, height);
                        }
                    }
                });
                View trigger = activity.findViewById(panel.getBindingTriggerViewId());
                if (trigger != null) {
                    trigger.setOnClickListener(v -> togglePanel(panel));
                }
            }
        }
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getHeight() - visible.bottom;
            boolean keyboardShown = root.getHeight() > 0 && hidden > root.getHeight() * 0.15f;
            if (keyboardShown && state != STATE_KEYBOARD) {
                hidePanel();
                setState(STATE_KEYBOARD, null);
            } else if (!keyboardShown && state == STATE_KEYBOARD) {
                setState(STATE_NONE, null);
            }
        });
    }

    public boolean isPanelState() {
        return state == STATE_PANEL;
    }

    public boolean isKeyboardState() {
        return state == STATE_KEYBOARD;
    }

    /** Hides the keyboard and any panel. */
    public void resetState() {
        hideKeyboard();
        hidePanel();
        if (state != STATE_NONE) {
            setState(STATE_NONE, null);
        }
    }

    private void togglePanel(IPanelView panel) {
        if (state == STATE_PANEL && shownPanel == panel) {
            hidePanel();
            setState(STATE_NONE, null);
            showKeyboard();
            return;
        }
        hideKeyboard();
        hidePanel();
        View view = (View) panel;
        // Panels keep their own layout height here, while the library sizes them to the last
        // measured keyboard height.
        view.setVisibility(View.VISIBLE);
        shownPanel = panel;
        setState(STATE_PANEL, panel);
    }

    private void hidePanel() {
        if (shownPanel != null) {
            ((View) shownPanel).setVisibility(View.GONE);
            shownPanel = null;
        }
    }

    private void setState(int newState, IPanelView panel) {
        state = newState;
        for (OnPanelChangeListener listener : listeners) {
            if (newState == STATE_KEYBOARD) {
                listener.onKeyboard();
            } else if (newState == STATE_PANEL) {
                listener.onPanel(panel);
            } else {
                listener.onNone();
            }
        }
    }

    private void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, while the library focuses its bound input before
        // asking for the keyboard.
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, 0);
        }
    }

    private static PanelSwitchLayout findLayout(View view) {
        if (view instanceof PanelSwitchLayout) {
            return (PanelSwitchLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PanelSwitchLayout found = findLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final Activity activity;
        private final List<OnPanelChangeListener> listeners = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
