/* Stand-in for Google Mobile Ads (not served by any registry here): the answer to a load that found no ad. */
package com.google.android.gms.ads;

public class LoadAdError {
}
