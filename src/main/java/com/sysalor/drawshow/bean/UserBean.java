/*
 * Carries the account reply as parsed: a success and msg pair, the upload total, the user's own
 * custInfo and vipInfo with three rank lists, or a list of users. getCustId() reaches into
 * custInfo and returns null when it is absent, so callers get no exception there. Only custInfo,
 * vipInfo and list have setters, so the other fields keep whatever was filled in at parse time.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Account reply: the user's own record (custInfo, vipInfo, ranks) or, for a user search, a page
 * of users in list. It is stored with ObjectOutputStream, so every field stays Serializable.
 */
public class UserBean implements Serializable {

    private String success;
    private String msg;
    /**
     * A plain int with no setter, so it reads 0 until it is filled.
     */
    private int allUploadCnt;
    private CustInfoBean custInfo;
    private VipInfoBean vipInfo;
    private PutCustRankListBean uploadRank;
    private PutCustRankListBean followRank;
    private PutCustRankListBean likeRank;
    /**
     * Null until set, so code that iterates it needs a null check first.
     */
    private List<CustInfoBean> list;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getAllUploadCnt() {
        return allUploadCnt;
    }

    public CustInfoBean getCustInfo() {
        return custInfo;
    }

    /**
     * The account id, which lives in custInfo.
     */
    public String getCustId() {
        return custInfo == null ? null : custInfo.getId();
    }

    public void setCustInfo(CustInfoBean custInfo) {
        this.custInfo = custInfo;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public PutCustRankListBean getUploadRank() {
        return uploadRank;
    }

    public PutCustRankListBean getFollowRank() {
        return followRank;
    }

    public PutCustRankListBean getLikeRank() {
        return likeRank;
    }

    public List<CustInfoBean> getList() {
        return list;
    }

    public void setList(List<CustInfoBean> list) {
        this.list = list;
    }
}
