package com.sysalor.drawshow.bean;

/**
 * The older pages' name for the tutorial like-state reply, which is TutorialPraiseBean.
 */
public class LessonIsPraisedBean extends TutorialPraiseBean {
}
