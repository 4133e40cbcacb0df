/*
 * Kinds of action a user can select; AppState.selectType starts at NEW.
 */
package com.sysalor.drawshow.base;

public enum ActionSelectType {
    TEACHER,
    STUDENT,
    GALLERY,
    NEW
}
