/*
 * Adds the uuId field to Response's retCode; it has no setter.
 */
package com.obsavel.enjoystatisticssdk.bean;

/**
 * 注册设备的返回：服务器分配的设备 uuId。
 */
public class RegisterDeviceResponse extends Response {
    private String uuId;

    public String getUuId() {
        return uuId;
    }
}
