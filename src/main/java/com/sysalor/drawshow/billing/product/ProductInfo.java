/*
 * Pairs a product id with an int level. Instances are normally assembled through the nested
 * Builder, whose build() copies its two fields into a new instance; the level is read back through
 * getResponseCode().
 */
package com.sysalor.drawshow.billing.product;

public class ProductInfo {

    int level;

    private String sku;

    public ProductInfo() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        int level;
        private String sku;

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public ProductInfo build() {
            ProductInfo productInfo = new ProductInfo();
            productInfo.level = level;
            productInfo.sku = sku;
            return productInfo;
        }
    }

    /**
     * Returns the level given to the builder, or 0 when none was set.
     */
    public int getResponseCode() {
        return level;
    }
}
