/*
 * Callback that receives a purchase outcome as an int code, a message and the related Purchase.
 */
package com.sysalor.drawshow.billing.product;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onResult(int result, String message, Purchase billingResult);
}
