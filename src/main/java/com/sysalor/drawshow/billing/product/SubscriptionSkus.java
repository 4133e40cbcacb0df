/*
 * Holds the three subscription product ids in a static list filled at class load.
 * getSubscriptionSkus() returns that same list instance, not a copy.
 */
package com.sysalor.drawshow.billing.product;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionSkus {
    private static List<String> subscriptionSkus = new ArrayList<>();

    static {
        subscriptionSkus.add("vip1month");
        subscriptionSkus.add("vip3months");
        subscriptionSkus.add("vip6months");
    }

    public static List<String> getSubscriptionSkus() {
        return subscriptionSkus;
    }

}
