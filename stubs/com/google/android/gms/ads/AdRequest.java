/* Stand-in for Google Mobile Ads (not served by any registry here): a request for an ad, which no ad answers. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
