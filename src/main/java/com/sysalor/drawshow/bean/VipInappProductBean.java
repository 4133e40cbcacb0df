/*
 * Plain getters and setters for one product row. productId, productName and productPrice are text,
 * while productBgResId and productBgSelectResId are Android resource ids that read 0 until set.
 * checked marks the chosen row. Nothing in this class keeps only one product checked across a
 * list. VipInappProductBean_New and VipSubProductBean extend it and add their own fields.
 */
package com.sysalor.drawshow.bean;

/**
 * One VIP product as a purchase page lists it: store id, name and price text, its background
 * images and whether it is the selected one.
 */
public class VipInappProductBean {

    private String productId;
    private String productName;
    private String productPrice;
    private int productBgResId;
    private int productBgSelectResId;
    private boolean checked;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductBgResId() {
        return productBgResId;
    }

    public void setProductBgResId(int productBgResId) {
        this.productBgResId = productBgResId;
    }

    public int getProductBgSelectResId() {
        return productBgSelectResId;
    }

    public void setProductBgSelectResId(int productBgSelectResId) {
        this.productBgSelectResId = productBgSelectResId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
