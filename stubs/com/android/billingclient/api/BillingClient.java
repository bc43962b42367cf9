/* Stand-in for Google Play Billing (not served by any registry here): it connects, knows no product, reports no purchase and launches no flow. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import a1.AcknowledgePurchaseParams;
import a1.AcknowledgePurchaseResponseListener;
import a1.BillingClientStateListener;
import a1.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Purchases by product type; the store here has none, and only test code adds any. */
    static final Map<String, List<Purchase>> owned = new HashMap<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK to the listener at once on the calling thread in this stub, unlike the library,
     * which connects asynchronously and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.a(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = owned.get(params.productType);
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK),
                purchases == null ? new ArrayList<>() : new ArrayList<>(purchases));
    }

    /**
     * Always answers OK with an empty list in this stub, unlike the library, which returns details
     * for the requested products.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (List<Purchase> purchases : owned.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.c().equals(params.purchaseToken)) {
                    purchase.acknowledge();
                }
            }
        }
        responseListener.a(new BillingResult(BillingResponseCode.OK));
    }

    /** No product is known here, so no flow can start. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the client. */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
