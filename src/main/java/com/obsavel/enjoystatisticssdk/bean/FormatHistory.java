/*
 * A plain holder for one past purchase: order and product ids, purchase time and token, all set
 * once in the constructor and never changed here.
 */
package com.obsavel.enjoystatisticssdk.bean;

/**
 * 历史订单的一条记录，以 json 列表上报（purchaseHistoryData）。
 */
public class FormatHistory {
    private String orderId;
    private String productId;
    private long purchaseTime;
    private String purchaseToken;

    public FormatHistory(String orderId, String productId, long purchaseTime, String purchaseToken) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }
}
