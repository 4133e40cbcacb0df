package com.sysalor.quicklogin.bean;

/**
 * One-tap login result: success is "000" when the phone number was got; code is the login SDK's
 * result code.
 */
public class ResultBean {
    public static final String SUCCESS = "000";

    private final String success;
    private final String code;
    private final String phoneNumber;

    public ResultBean(String success, String code, String phoneNumber) {
        this.success = success;
        this.code = code;
        this.phoneNumber = phoneNumber;
    }

    public String getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
