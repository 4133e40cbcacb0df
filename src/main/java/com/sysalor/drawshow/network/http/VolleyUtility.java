package com.sysalor.drawshow.network.http;

/**
 * The private constructor prevents instances, and the class has no members.
 */
public class VolleyUtility {

    private VolleyUtility() {
    }
}
