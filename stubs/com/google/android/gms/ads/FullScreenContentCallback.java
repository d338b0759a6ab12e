// Stand-in for the ad service's full-screen callback (see stubs/README.md). Since no full-screen
// ad is ever shown, it is never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {}
}
