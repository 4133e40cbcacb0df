/*
 * Public string constants; as static final Strings they are inlined into callers at compile time.
 */
package com.sysalor.drawshow.url;

public class Field {
    public static final String APPSERVER = "Server";
    public static final String FCMCONSOLE = "Console";

    public static final String MSGSERVER = "";
    public static final String MSGAPP = "";
}
