/* Stand-in for Google Play Billing (not served by any registry here): it connects, knows no product, reports no purchase and launches no flow. */
package a1;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {
    /** Setup finished with this result. */
    void a(BillingResult billingResult);

    /** The service disconnected. */
    void b();
}
