/*
 * Declares four constants, TEACHER to NEW; reordering changes their ordinals.
 */
package com.sysalor.drawshow.base;

public enum SelectType {
    TEACHER, STUDENT, GALLERY, NEW
}
