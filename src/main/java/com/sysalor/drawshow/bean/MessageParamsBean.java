/*
 * Wraps a single CustInfoBean in custInfo, which is set and read through one setter and one
 * getter.
 */
package com.sysalor.drawshow.bean;

public class MessageParamsBean {

    private CustInfoBean custInfo;

    public CustInfoBean getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(CustInfoBean custInfo) {
        this.custInfo = custInfo;
    }


}
