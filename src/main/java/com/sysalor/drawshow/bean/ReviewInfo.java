/*
 * Immutable comment built whole through the six-argument constructor. All six arguments are
 * strings in the order id, userId, userName, userIcon, content, createTime, so swapped arguments
 * still compile; callers must keep that order.
 */
package com.sysalor.drawshow.bean;

/**
 * One comment of the old tutorial info page.
 */
public class ReviewInfo {

    private String id;
    private String userId;
    private String userName;
    private String userIcon;
    private String content;
    private String createTime;

    public ReviewInfo(String id, String userId, String userName, String userIcon, String content, String createTime) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.content = content;
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
