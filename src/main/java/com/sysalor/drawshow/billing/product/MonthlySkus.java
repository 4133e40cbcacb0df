/*
 * Holds the fixed list of one-time monthly product ids, filled once by a static initializer and
 * handed out as that same shared list instance.
 */
package com.sysalor.drawshow.billing.product;

import java.util.ArrayList;
import java.util.List;

public class MonthlySkus {
    private final static List<String> monthlySkus = new ArrayList<>();

    static {
        monthlySkus.add("monthly_vip");
    }

    public static List<String> getMonthlySkus() {
        return monthlySkus;
    }

}
