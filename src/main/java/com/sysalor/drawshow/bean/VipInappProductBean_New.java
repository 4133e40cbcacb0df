/*
 * Inherits every base product field and the checked flag; productDiscount is a plain int with no
 * range check.
 */
package com.sysalor.drawshow.bean;

/**
 * A VIP product of the newer purchase pages, which also show a discount (0 for none).
 */
public class VipInappProductBean_New extends VipInappProductBean {

    private int productDiscount;

    public int getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(int productDiscount) {
        this.productDiscount = productDiscount;
    }
}
