package com.sysalor.drawshow.bean;

/**
 * The older pages' name for the works like-state reply, which is SubmitPraiseBean (likes, one
 * entry per work).
 */
public class WorksIsPraisedBean extends SubmitPraiseBean {
}
