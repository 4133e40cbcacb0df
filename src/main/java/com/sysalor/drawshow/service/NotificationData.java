/*
 * Plain holder with a title, an unread count and an importance flag, and no constructor.
 */
package com.sysalor.drawshow.service;

/**
 * 接收到推送消息的包装实体对象
 */
public class NotificationData {

    public String title;

    public int unreadCount;

    public boolean important;
}
