/*
 * Stand-in for the AdMob SDK (no ad server here): native ad options (NativeAdOptions).
 */
package com.google.android.gms.ads.formats;

public class d_2 {
  private d_2() {
  }

  /** NativeAdOptions.Builder */
  public static final class a_2 {
    /** setReturnUrlsForImageAssets */
    public a_2 g(boolean returnUrlsForImageAssets) {
      return this;
    }

    /** build */
    public d_2 a() {
      return new d_2();
    }
  }
}
