package com.sysalor.drawshow.billing.product;

/**
 * Pairs a ProductInfo with a typed payload; both fields are public and can be reassigned.
 */
public class ProductResult<T> {
    public ProductInfo info;
    public T data;


    public ProductResult(ProductInfo info, T data) {
        this.info = info;
        this.data = data;
    }
}
