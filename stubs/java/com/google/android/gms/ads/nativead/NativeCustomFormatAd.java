/*
 * Stand-in for the AdMob SDK (no ad server here): a custom-format native ad: text assets, and image assets as URLs.
 */
package com.google.android.gms.ads.nativead;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class NativeCustomFormatAd {
  public interface OnCustomFormatAdLoadedListener {
    void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
  }

  public interface OnCustomClickListener {
  }

  private final String customFormatId;
  private final Map<String, CharSequence> texts = new HashMap<>();
  private final Map<String, Uri> images = new HashMap<>();

  public NativeCustomFormatAd(String customFormatId) {
    this.customFormatId = customFormatId;
  }

  public NativeCustomFormatAd putText(String assetName, CharSequence text) {
    texts.put(assetName, text);
    return this;
  }

  public NativeCustomFormatAd putImage(String assetName, Uri url) {
    images.put(assetName, url);
    return this;
  }

  public String getCustomFormatId() {
    return customFormatId;
  }

  public CharSequence getText(String assetName) {
    return texts.get(assetName);
  }

  /**
   * The SDK has no such call: its getImage returns a NativeAd.Image, and getUri on that gives the
   * URL.
   */
  public Uri getImageUri(String assetName) {
    return images.get(assetName);
  }
}
