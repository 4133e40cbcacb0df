/*
 * Carries retCode; with no setter, a plainly constructed instance reads 0.
 */
package com.obsavel.enjoystatisticssdk.bean;

/**
 * 服务器返回的公共部分，retCode 为 1 表示成功。
 */
public class Response {
    private int retCode;

    public int getRetCode() {
        return retCode;
    }
}
