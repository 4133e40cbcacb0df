/*
 * Lists the login kinds DEFAULT, MAIL and THIRTY_PARTY.
 */
package com.sysalor.drawshow.bean;

public enum LoginType {
    DEFAULT,
    MAIL,
    THIRTY_PARTY,
}
