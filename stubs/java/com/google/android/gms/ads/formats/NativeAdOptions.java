/*
 * Stand-in for the AdMob SDK (no ad server here): native ad options.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
  private NativeAdOptions() {
  }

  public static final class Builder {
    public Builder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
      return this;
    }

    public NativeAdOptions build() {
      return new NativeAdOptions();
    }
  }
}
