/*
 * Stand-in for the AdMob SDK (no ad server here): the ad listener; both callbacks do nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdFailedToLoad(LoadAdError error) {
  }

  public void onAdLoaded() {
  }
}
