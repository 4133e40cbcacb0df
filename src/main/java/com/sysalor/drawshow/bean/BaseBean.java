/*
 * Holds string fields for a message, a success code, a cookie, a session id, an image, a url and a
 * version behind plain getters and setters; isSuccess is the only member that computes anything.
 */
package com.sysalor.drawshow.bean;

public class BaseBean {

    private String cookie;
    private String image;
    private String msg;
    private String sessionId;
    private String success;
    private String url;
    private String version;

    /**
     * Returns true only when success is exactly "000"; calling equals on the literal means a null
     * success yields false instead of throwing, and values such as "0" or " 000" also count as
     * failure.
     */
    public boolean isSuccess() {
        return "000".equals(getSuccess());
    }


    public String getCookie() {
        return cookie;
    }

    public String getImage() {
        return image;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
