// Stand-in for Google Play Billing's BillingClient. There is no Play Store here: it connects at once,
// lists the products the app asks for (titled by their ids, with no price), and answers every purchase
// as not paid (USER_CANCELED). Only a test's own call (TestBilling in the test sources, through the
// package-private payNextForTest) makes the next purchase paid; only such a purchase can then be
// consumed or acknowledged.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    /** Set only by a test: the next purchase is paid. */
    static boolean payNextForTest;
    /** Tokens of paid purchases not yet consumed. */
    private static final Set<String> ownedTokens = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, unlike Play Billing, which uses it to reach the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No check is made here, while Play Billing's build throws when no listener was set or
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(ready ? BillingResponseCode.OK
                : BillingResponseCode.SERVICE_DISCONNECTED), ready ? details : null));
    }

    /**
     * No purchase screen is shown and the activity is ignored, unlike Play Billing, which opens
     * the Play purchase flow over it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final boolean paid = payNextForTest;
        payNextForTest = false;
        main.post(() -> {
            if (paid) {
                String token = UUID.randomUUID().toString();
                ownedTokens.add(token);
                Purchase purchase = new Purchase(params.getSkuDetails().getSku(), token, Purchase.PurchaseState.PURCHASED);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final boolean owned = ownedTokens.remove(token);
        main.post(() -> responseListener.onConsumeResponse(result(owned ? BillingResponseCode.OK
                : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        final boolean owned = ownedTokens.contains(params.getPurchaseToken());
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(owned ? BillingResponseCode.OK
                : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
