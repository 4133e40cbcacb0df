// Stand-in for the interface that Realm's annotation processor generates for the model
// com.sysalor.drawshow.bean.ChatDetailMsgBean (its realmGet$/realmSet$ accessors; the bean implements them itself).
package io.realm;

import com.sysalor.drawshow.bean.ChatTimeBean;

public interface com_sysalor_drawshow_bean_ChatDetailMsgBeanRealmProxyInterface {
    String realmGet$chatContent();
    ChatTimeBean realmGet$chatCreateTime();
    String realmGet$chatId();
    int realmGet$chatState();
    int realmGet$chatType();
    String realmGet$contentType();
    String realmGet$fileName();
    String realmGet$fromUserId();
    String realmGet$fromUserImage();
    String realmGet$fromUserName();
    String realmGet$fromUserPendant();
    String realmGet$fromUserVip();
    String realmGet$height();
    int realmGet$itemType();
    String realmGet$midFileName();
    String realmGet$midHeight();
    String realmGet$midWidth();
    int realmGet$msgCount();
    int realmGet$toType();
    String realmGet$toTypeId();
    String realmGet$toUserName();
    String realmGet$toUserVip();
    String realmGet$width();
    void realmSet$chatContent(String chatContent);
    void realmSet$chatCreateTime(ChatTimeBean chatCreateTime);
    void realmSet$chatId(String chatId);
    void realmSet$chatState(int chatState);
    void realmSet$chatType(int chatType);
    void realmSet$contentType(String contentType);
    void realmSet$fileName(String fileName);
    void realmSet$fromUserId(String fromUserId);
    void realmSet$fromUserImage(String fromUserImage);
    void realmSet$fromUserName(String fromUserName);
    void realmSet$fromUserPendant(String fromUserPendant);
    void realmSet$fromUserVip(String fromUserVip);
    void realmSet$height(String height);
    void realmSet$itemType(int itemType);
    void realmSet$midFileName(String midFileName);
    void realmSet$midHeight(String midHeight);
    void realmSet$midWidth(String midWidth);
    void realmSet$msgCount(int msgCount);
    void realmSet$toType(int toType);
    void realmSet$toTypeId(String toTypeId);
    void realmSet$toUserName(String toUserName);
    void realmSet$toUserVip(String toUserVip);
    void realmSet$width(String width);
}
