/* Stand-in for Google Play Billing (not served by any registry here): it connects, knows no product, reports no purchase and launches no flow. */
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final int state;
    private final String token;
    private boolean acknowledged;

    Purchase(int state, String token) {
        this.state = state;
        this.token = token;
    }

    /** The purchase state. */
    public int b() {
        return state;
    }

    /** The purchase token. */
    public String c() {
        return token;
    }

    /** Whether the purchase is acknowledged. */
    public boolean e() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }
}
