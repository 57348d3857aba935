// Stand-in for Google Play Billing's Purchase: the product bought, its token and its state.
package com.android.billingclient.api;

/**
 * Built from its three fields; the library's Purchase is built from the purchase's JSON and
 * signature.
 */
public final class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    Purchase(String sku, String purchaseToken, int purchaseState) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
