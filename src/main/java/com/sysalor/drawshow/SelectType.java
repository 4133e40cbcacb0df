package com.sysalor.drawshow;

/**
 * Selects which section the app enters; each constant's comment names its target page.
 */
public enum SelectType {
    TEACHER,    //进入老师中心
    STUDENT ,    //进入学生中心
    GALLERY,    //进入作品页
    NEW,        //进入最新页面
}
