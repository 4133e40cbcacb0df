/*
 * Keeps the signed-in user's profile as the local user table stores it, and one process-wide
 * current instance in a static field. getUserInfo() creates an empty, logged-out instance on first
 * call and returns that same one afterwards. setUserInfo() replaces it, and passing null makes the
 * next getUserInfo() build a fresh empty one. The string fields start empty rather than null, and
 * loginType starts at DEFAULT. Dates and the login type arrive as stored numbers and are converted
 * in their setters. isLiked() checks a tutorial id against the liked-id list.
 */
package com.sysalor.drawshow.bean;

import android.content.Context;
import android.text.TextUtils;

import com.sysalor.drawshow.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user as kept in the local user table, plus the process-wide current one
 * (getUserInfo/setUserInfo). DbUtil and DbHelper name some fields differently (id/userId,
 * iconUrl/iconName, mailAddress/mail, passWord/password); each pair reads and writes one field.
 */
public class UserInfo {

    /**
     * Set lazily by getUserInfo() or directly by setUserInfo(); every caller in the process shares
     * it.
     */
    private static UserInfo sUserInfo;

    private String id = "";
    private String nickName = "";
    private String iconUrl = "";
    private String mailAddress = "";
    private String passWord = "";
    private String signature = "";
    private LoginType loginType = LoginType.DEFAULT;
    private boolean isLogined;
    /**
     * Unlike the string fields above, these four start null until set.
     */
    private String thirdpartyType;
    private String thirdPartyIdentifier;
    private Date regiserDate;
    private Date loginDate;
    /**
     * Starts as an empty list, but setLikedID_Tutorials() may replace it with null, which
     * isLiked() treats as nothing liked.
     */
    private List<String> likedID_Tutorials = new ArrayList<>();

    /**
     * The current user, created empty (not logged in) on first use.
     */
    public static UserInfo getUserInfo() {
        if (sUserInfo == null) {
            sUserInfo = new UserInfo();
        }
        return sUserInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The nickname, or the "not yet login" text while there is none to show.
     */
    public String getNickName(Context context) {
        // Both conditions matter: a logged-out user who still has a leftover nickname shows the
        // not-logged-in text.
        if (isLogined && !TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return context.getString(R.string.not_yet_login);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconName() {
        return iconUrl;
    }

    public void setIconName(String iconName) {
        this.iconUrl = iconName;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getMail() {
        return mailAddress;
    }

    public void setMail(String mail) {
        this.mailAddress = mail;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPassword() {
        return passWord;
    }

    public void setPassword(String password) {
        this.passWord = password;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    /**
     * Takes the stored ordinal of LoginType; an unknown value gives DEFAULT.
     */
    public void setLoginType(int loginType) {
        LoginType[] types = LoginType.values();
        // values() follows declaration order, so a stored 0 picks the first constant. Reordering
        // or inserting constants in LoginType changes what numbers already stored mean.
        this.loginType = loginType >= 0 && loginType < types.length ? types[loginType] : LoginType.DEFAULT;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        this.isLogined = logined;
    }

    public String getThirdpartyType() {
        return thirdpartyType;
    }

    public void setThirdpartyType(String thirdpartyType) {
        this.thirdpartyType = thirdpartyType;
    }

    public String getThirdPartyIdentifier() {
        return thirdPartyIdentifier;
    }

    public void setThirdPartyIdentifier(String thirdPartyIdentifier) {
        this.thirdPartyIdentifier = thirdPartyIdentifier;
    }

    public Date getRegiserDate() {
        return regiserDate;
    }

    /**
     * The stored column value, in milliseconds.
     */
    public void setRegiserDate(long regiserDate) {
        // Stored as epoch milliseconds; a 0 column still yields a Date at the epoch instant, not
        // null.
        this.regiserDate = new Date(regiserDate);
    }

    public Date getLoginDate() {
        return loginDate;
    }

    /**
     * The stored column value, in milliseconds.
     */
    public void setLoginDate(long loginDate) {
        this.loginDate = new Date(loginDate);
    }

    public List<String> getLikedID_Tutorials() {
        return likedID_Tutorials;
    }

    public void setLikedID_Tutorials(List<String> likedID_Tutorials) {
        this.likedID_Tutorials = likedID_Tutorials;
    }

    /**
     * Whether the tutorial with this id is among the ones the user liked.
     */
    public boolean isLiked(int tutorialId) {
        // Ids are kept as text, so the int is turned into its decimal string first; for example 42
        // matches the entry "42" but not "042".
        return likedID_Tutorials != null && likedID_Tutorials.contains(String.valueOf(tutorialId));
    }
}
