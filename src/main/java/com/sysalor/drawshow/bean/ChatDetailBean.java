/*
 * Models one chat message as a Realm-persisted object that also serves as a multi-type list item
 * for an adapter from the com.chad.library package, through getItemType. It records sender and
 * receiver details, a state code, a content type and, for images, paths and sizes for the original
 * and a mid-size version. Three fields are marked @Ignore and live only in memory, while the other
 * instance fields are stored by Realm. The constructor sets text content and zero dimensions as
 * defaults, and every other member is a plain getter or setter.
 */
package com.sysalor.drawshow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class ChatDetailBean extends RealmObject implements MultiItemEntity {

    /**
     * Values for chatState; the field itself starts at 0, which none of these constants names,
     * until a state is set.
     */
    public static final int UNREAD = 1;//未读
    public static final int READ = 2; //已读
    public static final int DELETE = 3; //删除
    public static final int ERROR = 4; //错误
    public static final int SENDING = 5; //发送中

    /**
     * Content type codes are Strings, so compare them with equals rather than ==; the constructor
     * applies CONTENT_TYPE_TEXT.
     */
    public static final String CONTENT_TYPE_TEXT = "1";
    public static final String CONTENT_TYPE_IMG = "2";

    /**
     * Persisted like any other field; getItemType returns it so the adapter can choose a layout
     * per message, and it stays 0 unless setItemType is called.
     */
    private int itemType;

    private String chatId;
    private ChatTimeBean chatCreateTime;
    private int chatState;//0默认，1未读，2已读，3删除，4错误，5发送中
    private int chatType;//单聊，群聊
    private String contentType;//文本，图片，1文本，2图片
    private String fileName;//原始图路径
    /**
     * Realm keeps primary keys unique, so only one stored ChatDetailBean can exist per fromUserId;
     * writing a second message from the same sender with copyToRealmOrUpdate overwrites the first,
     * while copyToRealm throws.
     */
    @PrimaryKey
    private String fromUserId;
    private String fromUserImage;
    private String fromUserName;
    private String fromUserVip;
    /**
     * Sizes are Strings; the constructor presets width and height to "0", but midWidth and
     * midHeight start null.
     */
    private String height;//原始图高度
    private String midFileName;//中等图路径
    private String midHeight;//中等图高度
    private String midWidth;//中等图宽度
    private int msgCount;//信息条数
    private int toType;//接收方类型
    private String toTypeId;//接收方类型id
    private String toUserName;//接收人昵称
    private String toUserVip;//接收人vip
    private String width;//原始图宽度
    // Not persisted by Realm
    @Ignore
    private String toUserImage;
    @Ignore
    private String toUserPendant;
    private String fromUserPendant;
    private String chatContent;
    @Ignore
    private boolean isBlockUser;

    /**
     * Realm needs a public no-argument constructor; this one makes a new message default to text
     * with original width and height "0", so callers must override contentType and the sizes when
     * building an image message.
     */
    public ChatDetailBean() {
        setContentType(CONTENT_TYPE_TEXT);
        setWidth("0");
        setHeight("0");
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public String getToUserPendant() {
        return toUserPendant;
    }

    public void setToUserPendant(String toUserPendant) {
        this.toUserPendant = toUserPendant;
    }

    public String getFromUserPendant() {
        return fromUserPendant;
    }

    public void setFromUserPendant(String fromUserPendant) {
        this.fromUserPendant = fromUserPendant;
    }

    public boolean isBlockUser() {
        return isBlockUser;
    }

    public void setBlockUser(boolean blockUser) {
        isBlockUser = blockUser;
    }

    public String getToUserImage() {
        return toUserImage;
    }

    public void setToUserImage(String toUserImage) {
        this.toUserImage = toUserImage;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ChatTimeBean getChatCreateTime() {
        return chatCreateTime;
    }

    public void setChatCreateTime(ChatTimeBean chatCreateTime) {
        this.chatCreateTime = chatCreateTime;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatState() {
        return chatState;
    }

    public void setChatState(int chatState) {
        this.chatState = chatState;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserImage() {
        return fromUserImage;
    }

    public void setFromUserImage(String fromUserImage) {
        this.fromUserImage = fromUserImage;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserVip() {
        return fromUserVip;
    }

    public void setFromUserVip(String fromUserVip) {
        this.fromUserVip = fromUserVip;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMidFileName() {
        return midFileName;
    }

    public void setMidFileName(String midFileName) {
        this.midFileName = midFileName;
    }

    public String getMidHeight() {
        return midHeight;
    }

    public void setMidHeight(String midHeight) {
        this.midHeight = midHeight;
    }

    public String getMidWidth() {
        return midWidth;
    }

    public void setMidWidth(String midWidth) {
        this.midWidth = midWidth;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public String getToTypeId() {
        return toTypeId;
    }

    public void setToTypeId(String toTypeId) {
        this.toTypeId = toTypeId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserVip() {
        return toUserVip;
    }

    public void setToUserVip(String toUserVip) {
        this.toUserVip = toUserVip;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
