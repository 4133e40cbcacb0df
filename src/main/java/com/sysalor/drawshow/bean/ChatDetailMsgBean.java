/*
 * Holds one chat message as a Realm-stored record that also works as an item for a multi-type list
 * adapter and can be passed between Android components as a Parcelable. Most public getters and
 * setters go through the realmGet$ and realmSet$ accessors, which in this class simply read and
 * write the fields. A generated Realm proxy subclass can override those accessors. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. The nested
 * chatCreateTime is parcelled through ChatTimeBean's own Parcelable code.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.realm.com_sysalor_drawshow_bean_ChatDetailMsgBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Implementing the generated proxy interface exposes every persisted field through a
 * realmGet$/realmSet$ pair. The public accessors delegate to that pair instead of touching the
 * field, so an override in a proxy subclass is honoured; a getter that reads the field directly
 * skips it.
 */
public class ChatDetailMsgBean extends RealmObject implements MultiItemEntity,Parcelable,com_sysalor_drawshow_bean_ChatDetailMsgBeanRealmProxyInterface {
    /**
     * Content types are strings, not ints. Both constructors start contentType at
     * CONTENT_TYPE_TEXT, so a message whose type is never set reads as "1".
     */
    public static final String CONTENT_TYPE_TEXT = "1";
    public static final String CONTENT_TYPE_IMG = "2";
    private String chatContent;
    private ChatTimeBean chatCreateTime;
    /**
     * chatId is the Realm primary key, so two objects with the same chatId refer to the same
     * stored record.
     */
    @PrimaryKey
    private String chatId;
    private int chatState;
    private int chatType;
    private String contentType;
    private String fileName;
    private String fromUserId;
    private String fromUserImage;
    private String fromUserName;
    private String fromUserPendant;
    private String fromUserVip;
    private String height;
    private int itemType;
    private String midFileName;
    private String midHeight;
    private String midWidth;
    private int msgCount;
    private int toType;
    private String toTypeId;
    private String toUserImage;
    private String toUserName;
    private String toUserPendant;
    private String toUserVip;
    private String width;
    /**
     * showVipReminder has no realmGet$/realmSet$ pair and is not written by writeToParcel. After a
     * Parcel round trip it is always false.
     */
    private boolean showVipReminder;
    /**
     * These are int codes for chatState. Nothing in this class checks that chatState holds one of
     * them, and its default of 0 matches none.
     */
    public static final int UNREAD = 1;
    public static final int READ = 2;
    public static final int DELETE = 3;
    public static final int ERROR = 4;
    public static final int SENDING = 5;

    public boolean isShowVipReminder() {
        return showVipReminder;
    }

    public void setShowVipReminder(boolean showVipReminder) {
        this.showVipReminder = showVipReminder;
    }

    /**
     * A multi-type adapter uses this value to pick a layout. It is 0 unless set or restored from a
     * Parcel.
     */
    public int getItemType() {
        return realmGet$itemType();
    }

    public String getFromUserPendant() {
        return realmGet$fromUserPendant();
    }
    /**
     * toUserPendant and toUserImage are read and written as plain fields, unlike the fromUser
     * fields, which go through realm accessors. They are still carried across a Parcel.
     */
    public String getToUserPendant() {
        return toUserPendant;
    }

    public void setFromUserPendant(String fromUserPendant) {
        realmSet$fromUserPendant(fromUserPendant);
    }
    public void setToUserPendant(String toUserPendant) {
        this.toUserPendant = toUserPendant;
    }

    public String getToUserImage() {
        return toUserImage;
    }

    public void setToUserImage(String toUserImage) {
        this.toUserImage = toUserImage;
    }

    public void setItemType(int itemType) {
        realmSet$itemType(itemType);
    }

    public int getChatState() {
        return realmGet$chatState();
    }

    public void setChatState(int chatState) {
        realmSet$chatState(chatState);
    }

    /**
     * The context is injected only when this instance is a Realm proxy, and before any setter
     * runs. The defaults then make contentType text and width and height "0" rather than null
     * until real values arrive.
     */
    public ChatDetailMsgBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$contentType(CONTENT_TYPE_TEXT);
        realmSet$width("0");
        realmSet$height("0");
    }

    public int getChatType() {
        return realmGet$chatType();
    }

    public void setChatType(int chatType) {
        realmSet$chatType(chatType);
    }

    public String getChatContent() {
        return realmGet$chatContent();
    }

    public void setChatContent(String chatContent) {
        realmSet$chatContent(chatContent);
    }

    public int getToType() {
        return realmGet$toType();
    }

    public void setToType(int toType) {
        realmSet$toType(toType);
    }

    public String getToTypeId() {
        return realmGet$toTypeId();
    }

    public void setToTypeId(String toTypeId) {
        realmSet$toTypeId(toTypeId);
    }

    public String getToUserName() {
        return realmGet$toUserName();
    }

    public void setToUserName(String toUserName) {
        realmSet$toUserName(toUserName);
    }

    public String getToUserVip() {
        return realmGet$toUserVip();
    }

    public void setToUserVip(String toUserVip) {
        realmSet$toUserVip(toUserVip);
    }

    public int getMsgCount() {
        return realmGet$msgCount();
    }

    public void setMsgCount(int msgCount) {
        realmSet$msgCount(msgCount);
    }

    public String getFromUserId() {
        return realmGet$fromUserId();
    }

    public void setFromUserId(String fromUserId) {
        realmSet$fromUserId(fromUserId);
    }

    public String getFromUserImage() {
        return realmGet$fromUserImage();
    }

    public void setFromUserImage(String fromUserImage) {
        realmSet$fromUserImage(fromUserImage);
    }

    public String getFromUserName() {
        return realmGet$fromUserName();
    }

    public void setFromUserName(String fromUserName) {
        realmSet$fromUserName(fromUserName);
    }

    public String getFromUserVip() {
        return realmGet$fromUserVip();
    }

    public void setFromUserVip(String fromUserVip) {
        realmSet$fromUserVip(fromUserVip);
    }

    public ChatTimeBean getChatCreateTime() {
        return realmGet$chatCreateTime();
    }

    public void setChatCreateTime(ChatTimeBean chatCreateTime) {
        realmSet$chatCreateTime(chatCreateTime);
    }

    public String getChatId() {
        return realmGet$chatId();
    }

    public void setChatId(String chatId) {
        realmSet$chatId(chatId);
    }

    public String getContentType() {
        return realmGet$contentType();
    }

    public void setContentType(String contentType) {
        realmSet$contentType(contentType);
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public void setFileName(String fileName) {
        realmSet$fileName(fileName);
    }

    /**
     * Width and height are kept as strings, so callers that need numbers must parse them. A fresh
     * object gives "0".
     */
    public String getWidth() {
        return realmGet$width();
    }

    public void setWidth(String width) {
        realmSet$width(width);
    }

    public String getHeight() {
        return realmGet$height();
    }

    public void setHeight(String height) {
        realmSet$height(height);
    }

    /**
     * The mid-size image fields have no defaults, unlike width and height, so they stay null until
     * set.
     */
    public String getMidFileName() {
        return realmGet$midFileName();
    }

    public void setMidFileName(String midFileName) {
        realmSet$midFileName(midFileName);
    }

    public String getMidWidth() {
        return realmGet$midWidth();
    }

    public void setMidWidth(String midWidth) {
        realmSet$midWidth(midWidth);
    }

    public String getMidHeight() {
        return realmGet$midHeight();
    }

    public void setMidHeight(String midHeight) {
        realmSet$midHeight(midHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.realmGet$chatState());
        dest.writeString(this.toUserPendant);
        dest.writeString(this.toUserImage);
        dest.writeInt(this.realmGet$chatType());
        dest.writeString(this.realmGet$chatContent());
        dest.writeInt(this.realmGet$toType());
        dest.writeString(this.realmGet$fromUserId());
        dest.writeString(this.realmGet$toTypeId());
        dest.writeString(this.realmGet$fromUserPendant());
        dest.writeString(this.realmGet$toUserName());
        dest.writeString(this.realmGet$toUserVip());
        dest.writeString(this.realmGet$fromUserImage());
        dest.writeString(this.realmGet$fromUserName());
        dest.writeString(this.realmGet$fromUserVip());
        dest.writeString(this.realmGet$contentType());
        dest.writeString(this.realmGet$fileName());
        dest.writeString(this.realmGet$width());
        dest.writeString(this.realmGet$height());
        dest.writeString(this.realmGet$midFileName());
        dest.writeString(this.realmGet$midWidth());
        dest.writeString(this.realmGet$midHeight());
        // writeParcelable records the class name before the data, so a null chatCreateTime is
        // written and later read back as null.
        dest.writeParcelable(this.realmGet$chatCreateTime(), flags);
        dest.writeString(this.realmGet$chatId());
        dest.writeInt(this.realmGet$itemType());
        dest.writeInt(this.realmGet$msgCount());
    }

    /**
     * This constructor first applies the same defaults as the no-arg constructor, then overwrites
     * them from the Parcel. A parcelled null contentType or width therefore ends up null, not "1"
     * or "0".
     */
    protected ChatDetailMsgBean(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$contentType(CONTENT_TYPE_TEXT);
        this.realmSet$width("0");
        this.realmSet$height("0");
        this.realmSet$chatState(in.readInt());
        this.toUserPendant = in.readString();
        this.toUserImage = in.readString();
        this.realmSet$chatType(in.readInt());
        this.realmSet$chatContent(in.readString());
        this.realmSet$toType(in.readInt());
        this.realmSet$fromUserId(in.readString());
        this.realmSet$toTypeId(in.readString());
        this.realmSet$fromUserPendant(in.readString());
        this.realmSet$toUserName(in.readString());
        this.realmSet$toUserVip(in.readString());
        this.realmSet$fromUserImage(in.readString());
        this.realmSet$fromUserName(in.readString());
        this.realmSet$fromUserVip(in.readString());
        this.realmSet$contentType(in.readString());
        this.realmSet$fileName(in.readString());
        this.realmSet$width(in.readString());
        this.realmSet$height(in.readString());
        this.realmSet$midFileName(in.readString());
        this.realmSet$midWidth(in.readString());
        this.realmSet$midHeight(in.readString());
        // Passing ChatTimeBean's class loader lets readParcelable resolve the class name written
        // by writeParcelable and find its CREATOR.
        this.realmSet$chatCreateTime((ChatTimeBean) in.readParcelable(ChatTimeBean.class.getClassLoader()));
        this.realmSet$chatId(in.readString());
        this.realmSet$itemType(in.readInt());
        this.realmSet$msgCount(in.readInt());
    }

    /**
     * createFromParcel uses new ChatDetailMsgBean, so the result is a plain instance, not a proxy.
     * The instanceof check in the constructor is therefore false for it.
     */
    public static final Parcelable.Creator<ChatDetailMsgBean> CREATOR = new Parcelable.Creator<ChatDetailMsgBean>() {
        @Override
        public ChatDetailMsgBean createFromParcel(Parcel source) {
            return new ChatDetailMsgBean(source);
        }

        @Override
        public ChatDetailMsgBean[] newArray(int size) {
            return new ChatDetailMsgBean[size];
        }
    };

    /**
     * Each realmGet$/realmSet$ below only returns or assigns its field. A proxy subclass can
     * override them.
     */
    @Override
    public String realmGet$chatContent() {
        return chatContent;
    }

    @Override
    public ChatTimeBean realmGet$chatCreateTime() {
        return chatCreateTime;
    }

    @Override
    public String realmGet$chatId() {
        return chatId;
    }

    @Override
    public int realmGet$chatState() {
        return chatState;
    }

    @Override
    public int realmGet$chatType() {
        return chatType;
    }

    @Override
    public String realmGet$contentType() {
        return contentType;
    }

    @Override
    public String realmGet$fileName() {
        return fileName;
    }

    @Override
    public String realmGet$fromUserId() {
        return fromUserId;
    }

    @Override
    public String realmGet$fromUserImage() {
        return fromUserImage;
    }

    @Override
    public String realmGet$fromUserName() {
        return fromUserName;
    }

    @Override
    public String realmGet$fromUserPendant() {
        return fromUserPendant;
    }

    @Override
    public String realmGet$fromUserVip() {
        return fromUserVip;
    }

    @Override
    public String realmGet$height() {
        return height;
    }

    @Override
    public int realmGet$itemType() {
        return itemType;
    }

    @Override
    public String realmGet$midFileName() {
        return midFileName;
    }

    @Override
    public String realmGet$midHeight() {
        return midHeight;
    }

    @Override
    public String realmGet$midWidth() {
        return midWidth;
    }

    @Override
    public int realmGet$msgCount() {
        return msgCount;
    }

    @Override
    public int realmGet$toType() {
        return toType;
    }

    @Override
    public String realmGet$toTypeId() {
        return toTypeId;
    }

    @Override
    public String realmGet$toUserName() {
        return toUserName;
    }

    @Override
    public String realmGet$toUserVip() {
        return toUserVip;
    }

    @Override
    public String realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$chatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    @Override
    public void realmSet$chatCreateTime(ChatTimeBean chatCreateTime) {
        this.chatCreateTime = chatCreateTime;
    }

    @Override
    public void realmSet$chatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public void realmSet$chatState(int chatState) {
        this.chatState = chatState;
    }

    @Override
    public void realmSet$chatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public void realmSet$contentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void realmSet$fromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    @Override
    public void realmSet$fromUserImage(String fromUserImage) {
        this.fromUserImage = fromUserImage;
    }

    @Override
    public void realmSet$fromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    @Override
    public void realmSet$fromUserPendant(String fromUserPendant) {
        this.fromUserPendant = fromUserPendant;
    }

    @Override
    public void realmSet$fromUserVip(String fromUserVip) {
        this.fromUserVip = fromUserVip;
    }

    @Override
    public void realmSet$height(String height) {
        this.height = height;
    }

    @Override
    public void realmSet$itemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public void realmSet$midFileName(String midFileName) {
        this.midFileName = midFileName;
    }

    @Override
    public void realmSet$midHeight(String midHeight) {
        this.midHeight = midHeight;
    }

    @Override
    public void realmSet$midWidth(String midWidth) {
        this.midWidth = midWidth;
    }

    @Override
    public void realmSet$msgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    @Override
    public void realmSet$toType(int toType) {
        this.toType = toType;
    }

    @Override
    public void realmSet$toTypeId(String toTypeId) {
        this.toTypeId = toTypeId;
    }

    @Override
    public void realmSet$toUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    @Override
    public void realmSet$toUserVip(String toUserVip) {
        this.toUserVip = toUserVip;
    }

    @Override
    public void realmSet$width(String width) {
        this.width = width;
    }
}
