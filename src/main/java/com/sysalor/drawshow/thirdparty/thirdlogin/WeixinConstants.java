/*
 * WeChat login settings: application id, application secret, the authorization_code grant type and
 * the snsapi_userinfo scope.
 */
package com.sysalor.drawshow.thirdparty.thirdlogin;

public class WeixinConstants {
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_APPSECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String GRANT_TYPE = "authorization_code";
    public static final String SCOPE = "snsapi_userinfo";
}
