package com.android.billingclient.api;

import java.util.ArrayList;

/** Test code alone makes the billing stand-in report a purchase. */
public class TestStore {
    public static void own(String type, String token) {
        BillingClient.owned.computeIfAbsent(type, k -> new ArrayList<>())
                .add(new Purchase(Purchase.PurchaseState.PURCHASED, token));
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
