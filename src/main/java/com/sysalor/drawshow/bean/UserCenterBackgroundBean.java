package com.sysalor.drawshow.bean;

/**
 * Reply of the user-center background request. No field is read yet.
 */
public class UserCenterBackgroundBean {
}
