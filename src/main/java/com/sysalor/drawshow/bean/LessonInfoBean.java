package com.sysalor.drawshow.bean;

/**
 * First page of a lesson category, as DrawShowAPI.getLessonInfo reads it. No field is read yet.
 */
public class LessonInfoBean {
}
