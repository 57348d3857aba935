// Stand-in for Google Play Billing's SkuDetails: a listed product; with no store here its title is its id
// and it has no price.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return sku;
    }

    public String getPrice() {
        return "";
    }
}
