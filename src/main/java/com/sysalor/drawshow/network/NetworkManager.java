/*
 * A lazily created singleton over ServerApi. Every method passes its arguments through unchanged,
 * and ServerApi.getInstance() is looked up again on each call. The VIP purchase flow uses
 * createVipOrder first and submitVipPurchase after the store purchase. The privilege list is the
 * only call that returns its result directly instead of through a subscriber.
 */
package com.sysalor.drawshow.network;

import com.sysalor.drawshow.api.ServerApi;
import com.sysalor.drawshow.base.SubscriptionHost;
import com.sysalor.drawshow.bean.UserBean;
import com.sysalor.drawshow.bean.VipBillingBean;
import com.sysalor.drawshow.bean.VipPrivilegeDetailBean;

import java.util.List;

/**
 * The older VIP screen's entry to the server; each call is the ServerApi call of the same job.
 */
public class NetworkManager {
    private static NetworkManager instance;

    /**
     * The instance is created on first use; synchronized makes concurrent first calls share a
     * single instance.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void getUserInfo(SubscriptionHost host, String custId, ResponseSubscriber<UserBean> subscriber) {
        ServerApi.getInstance().loadUserInfoSafely(host, custId, subscriber);
    }

    /**
     * This call is synchronous, and the list is whatever ServerApi returns at the moment of the
     * call.
     */
    public List<VipPrivilegeDetailBean> getVipPrivilegeList() {
        return ServerApi.getInstance().getVipPrivilegeDetails();
    }

    /**
     * Creates a bill for a product before the store purchase starts.
     */
    public void createVipOrder(SubscriptionHost host, String saleMarket, String productCode, String price,
                               String receiverCustId, String billDesc, ResponseSubscriber<VipBillingBean> subscriber) {
        // The arguments go through in the same order ServerApi takes them, and the bill comes back
        // through the subscriber.
        ServerApi.getInstance().loadVipBillingOrder(host, saleMarket, productCode, price, receiverCustId, billDesc, subscriber);
    }

    /**
     * Reports the store's answer for a bill: its order id, state, token and purchase time.
     */
    public void submitVipPurchase(SubscriptionHost host, String billId, String orderId, String billState,
                                  String token, String purchaseTime, ResponseSubscriber<VipBillingBean> subscriber) {
        // The bill id names the bill being completed; the other values are passed to the server as
        // the store gave them.
        ServerApi.getInstance().loadVipBilling(host, billId, orderId, billState, token, purchaseTime, subscriber);
    }
}
