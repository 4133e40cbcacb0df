/*
 * Application identifier and requested permission scope used for QQ login.
 */
package com.sysalor.drawshow.thirdparty.thirdlogin;

public interface QQConstants {
    String APP_ID = "YOUR_QQ_APP_ID";
    String SCOPE = "all";
}
