/* Stand-in for the Ad Manager interstitial (the ads SDK is not served here): the code only declares a field of it. */
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {
}
