package com.android.billingclient.api;

/** Test-only switch of the billing stand-in (lives in the test sources, so the app cannot reach it). */
public final class TestBilling {
    /**
     * No instances; the class exists only to flip the shared flag.
     */
    private TestBilling() {
    }

    /** The next purchase the stand-in is asked for is answered as paid. */
    public static void payNextPurchase() {
        BillingClient.payNextForTest = true;
    }
}
