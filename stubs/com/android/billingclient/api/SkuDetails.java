// Stand-in for Google Play Billing 4's SkuDetails. The stand-in store has no catalogue of its own:
// it answers every SKU the app asks for with the SKU id as title and description and one plain
// price (see BillingClient).
package com.android.billingclient.api;

public final class SkuDetails {

    private final String sku;
    private final String type;

    /**
     * Takes the id and type here; Play Billing's public constructor takes the product's JSON and
     * throws JSONException when it cannot be parsed.
     */
    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return sku;
    }

    public String getPrice() {
        return BillingClient.STAND_IN_PRICE;
    }

    public long getPriceAmountMicros() {
        return BillingClient.STAND_IN_PRICE_MICROS;
    }

    public String getPriceCurrencyCode() {
        return BillingClient.STAND_IN_CURRENCY;
    }

    /** ISO 8601 free-trial period of a subscription: the stand-in store offers none (""). */
    public String getFreeTrialPeriod() {
        return "";
    }

    public String getIntroductoryPrice() {
        return "";
    }

    public long getIntroductoryPriceAmountMicros() {
        return 0;
    }

    public String getIconUrl() {
        return "";
    }
}
