/*
 * Stand-in for the MoPub SDK (no ad server here): the SDK's settings.
 */
package com.mopub.common;

public final class SdkConfiguration {
  public final String adUnitId;
  public final boolean legitimateInterestAllowed;

  private SdkConfiguration(String adUnitId, boolean legitimateInterestAllowed) {
    this.adUnitId = adUnitId;
    this.legitimateInterestAllowed = legitimateInterestAllowed;
  }

  public static final class Builder {
    private final String adUnitId;
    private boolean legitimateInterestAllowed;

    public Builder(String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder withLegitimateInterestAllowed(boolean allowed) {
      this.legitimateInterestAllowed = allowed;
      return this;
    }

    public SdkConfiguration build() {
      return new SdkConfiguration(adUnitId, legitimateInterestAllowed);
    }
  }
}
