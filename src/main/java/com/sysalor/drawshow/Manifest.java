/*
 * Holds the app's custom permission name as a string constant.
 */
package com.sysalor.drawshow;

public final class Manifest { 
  public static final class permission { 
    public static final String drawshow=
        "getui.permission.GetuiService.com.sysalor.drawshow";
}
}
