// Stand-in for the ad service's initialisation listener (see stubs/README.md).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
  void onInitializationComplete();
}
