/*
 * Stand-in for the AdMob SDK (no ad server here): the ad listener (AdListener); both callbacks do nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class c_2 {
  /** onAdFailedToLoad */
  public void m(m error) {
  }

  /** onAdLoaded */
  public void p() {
  }
}
