/*
 * Groups four public string constants meant to serve as fixed labels.
 */
package com.sysalor.drawshow.file;

public class Field {
    public static final String APPSERVER="Server";
    public static final String FCMCONSOLE="Console";
    public static final String MSGSERVER="";
    public static final String MSGAPP="";
}
