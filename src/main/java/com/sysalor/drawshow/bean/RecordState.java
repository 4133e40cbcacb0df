/*
 * Names two states, STOP and PLAY; STOP is declared first, so its ordinal is 0 and PLAY's is 1.
 */
package com.sysalor.drawshow.bean;

public enum RecordState {
    STOP,
    PLAY
}
