package com.sysalor.drawshow.bean;

/**
 * Fields default to 0, empty strings and false, so getters never return null unless a setter was
 * given null. mVipBean starts null, which matches isVip being false.
 */
public class User {
    private int custId       = 0;//绘世界对应方唯一标识
    private String mail      = "";//MAIL
    private String passWord  = "";//密码
    private String signature = "";//签名
    private int loginType    = 0;//登录方式
    private boolean isLogined = false;// 最新的登录状态
    private String headIconUrl = "";//头像地址
    private String nickName = "";//昵称
    private boolean isVip = false;//用户Vip状态
    private VipInfoBean mVipBean;//用户Vip信息

    /**
     * @return 绘世界对应方唯一标识
     */
    public int getCustId() {
        return custId;
    }

    /**
     * @return 头像地址
     */
    public String getHeadIconUrl() {
        return headIconUrl;
    }

    /**
     * @return 登录方式
     */
    public int getLoginType() {
        return loginType;
    }

    /**
     * @return MAIL
     */
    public String getMail() {
        return mail;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassWord() {
        return passWord;
    }

    /**
     * @return 签名
     */
    public String getSignature() {
        return signature;
    }

    public VipInfoBean getVipBean() {
        return mVipBean;
    }

    /**
     * @return 最新的登录状态
     */
    public boolean isLogined() {
        return isLogined;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * @param custId
     *          绘世界对应方唯一标识
     */
    public void setCustId(int custId) {
        this.custId = custId;
    }

    /**
     * @param headIconUrl
     *          头像地址
     */
    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    /**
     * @param loginType
     *          登录方式
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * @param isLogined
     *          最新的登录状态
     */
    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    /**
     * @param mail
     *          MAIL
     */
    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * @param nickName
     *          昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @param passWord
     *          密码
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * @param signature
     *          签名
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * @param vip
     *          VIP状态
     */
    public void setVip(boolean vip) {
        // Changes only the flag and leaves mVipBean alone, so calling it directly can leave the
        // two out of step. setVipBean keeps them matched.
        isVip = vip;
    }

    /**
     * @param vipBean
     *          VIP信息，不为 null 时用户即为VIP
     */
    public void setVipBean(VipInfoBean vipBean) {
        // The VIP flag follows the bean: non-null gives true and null gives false. Passing null
        // therefore also revokes VIP.
        if(vipBean != null) {
            this.setVip(true);
        } else {
            this.setVip(false);
        }
        this.mVipBean = vipBean;
    }
}
