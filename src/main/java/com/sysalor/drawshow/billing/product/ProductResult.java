/*
 * Pairs a ProductInfo with a typed payload in two public fields, both set once by the constructor.
 */
package com.sysalor.drawshow.billing.product;

public class ProductResult<T> {
    public ProductInfo billingResult;
    public T details;


    public ProductResult(ProductInfo info, T data) {
        this.billingResult = info;
        this.details = data;
    }
}
