/* Stand-in for Google Mobile Ads (not served by any registry here): it initializes at once and serves no ad. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
