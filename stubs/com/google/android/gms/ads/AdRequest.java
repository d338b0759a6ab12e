// Stand-in for the ad service's AdRequest; the ad service is not rebuilt here (see stubs/README.md).
package com.google.android.gms.ads;

public final class AdRequest {
  private AdRequest() {}

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
