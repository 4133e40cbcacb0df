/*
 * Lazily built singleton with two public fields that callers read and write directly: the enabled
 * flag, which starts true, and the selected action type, which starts as NEW.
 */
package com.sysalor.drawshow.base;

public class AppState {
    private static AppState instance;
    public boolean enabled = true;
    public ActionSelectType selectType = ActionSelectType.NEW;

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    private AppState() {
    }
}
