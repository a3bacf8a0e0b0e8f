/*
 * Stand-in for the MoPub SDK (no ad server here): a loaded ad, as the request's listener gets it.
 */
package com.mopub.nativeads;

public class NativeAd {
  private final BaseNativeAd baseNativeAd;

  NativeAd(BaseNativeAd baseNativeAd) {
    this.baseNativeAd = baseNativeAd;
  }

  public BaseNativeAd getBaseNativeAd() {
    return baseNativeAd;
  }

  /** The stand-in's ads hold no resources to release. */
  public void destroy() {
  }
}
