// Stand-in for the ad service's interstitial load callback (see stubs/README.md). No
// interstitial is ever delivered, so onAdLoaded is never called.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
  public void onAdLoaded(InterstitialAd ad) {}
}
