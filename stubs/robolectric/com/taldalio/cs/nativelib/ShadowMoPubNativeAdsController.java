/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * MoPubNativeAdsController. It gives no ad unit id in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import android.view.View;

import com.mopub.nativeads.NativeAd;
import com.taldalio.cs.MoPubNativeAdsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MoPubNativeAdsController.class)
public class ShadowMoPubNativeAdsController {
  @Implementation
  protected static void callbackEventHandler(NativeAd ad, String event, View view) {
    NativeLibrary.record("callbackEventHandler", ad, event, view);
  }

  @Implementation
  protected void destroyJNI() {
    NativeLibrary.record("destroyJNI");
  }

  @Implementation
  protected static String getAdUnitId() {
    NativeLibrary.record("getAdUnitId");
    return null;
  }

  @Implementation
  protected void initJNI() {
    NativeLibrary.record("initJNI");
  }

  @Implementation
  protected static void onNativeAdLoadFailed() {
    NativeLibrary.record("onNativeAdLoadFailed");
  }

  @Implementation
  protected static void onNativeAdLoaded(NativeAd ad, String title, String text, String cta, float starRating, byte[] icon, int iconWidth, int iconHeight, int iconFc, String privacyInfoIconUrl, byte[] privacyInfoIcon, int privacyInfoIconWidth, int privacyInfoIconHeight, int privacyInfoIconFc) {
    NativeLibrary.record("onNativeAdLoaded", ad, title, text, cta, starRating, icon, iconWidth, iconHeight, iconFc,
      privacyInfoIconUrl, privacyInfoIcon, privacyInfoIconWidth, privacyInfoIconHeight, privacyInfoIconFc);
  }
}
