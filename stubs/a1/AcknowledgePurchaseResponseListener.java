/* Stand-in for Google Play Billing (not served by any registry here): it connects, knows no product, reports no purchase and launches no flow. */
package a1;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgePurchaseResponseListener {
    /** The acknowledgement finished with this result. */
    void a(BillingResult billingResult);
}
