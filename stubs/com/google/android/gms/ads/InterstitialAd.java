/* Stand-in for the Google Mobile Ads interstitial (the ads SDK is not served here): the code only declares fields of it. */
package com.google.android.gms.ads;

public class InterstitialAd {
}
