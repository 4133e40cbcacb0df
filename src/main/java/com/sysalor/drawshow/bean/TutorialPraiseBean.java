/*
 * Holds a tutorial's like flag and like count as the text received, with getters only and no
 * setters.
 */
package com.sysalor.drawshow.bean;

/**
 * Like state of one tutorial for the current user: isLiked is "1" when liked, likeCnt the count
 * as text.
 */
public class TutorialPraiseBean {

    private String isLiked;
    private String likeCnt;

    public String getIsLiked() {
        return isLiked;
    }

    public String getLikeCnt() {
        return likeCnt;
    }
}
