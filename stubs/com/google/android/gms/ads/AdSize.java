// Stand-in for the ad service's AdSize; the ad service is not rebuilt here (see stubs/README.md).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
  private AdSize() {}

  /** The banner size for a width in dp; no banner is ever served into it. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return new AdSize();
  }
}
