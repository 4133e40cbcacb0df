package com.sysalor.drawshow.bean;

/**
 * First item of a list, as DrawShowAPI.getListFirst reads it. No field is read yet.
 */
public class ListFirstItemBean {
}
