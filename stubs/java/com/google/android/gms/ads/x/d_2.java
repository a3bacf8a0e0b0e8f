/*
 * Stand-in for the AdMob SDK (no ad server here): a custom-format native ad (NativeCustomFormatAd): text assets, and image assets as URLs.
 */
package com.google.android.gms.ads.x;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
  /** OnCustomFormatAdLoadedListener */
  public interface b_2 {
    /** onCustomFormatAdLoaded */
    void a(d_2 ad);
  }

  /** OnCustomClickListener */
  public interface a_2 {
  }

  private final String customFormatId;
  private final Map<String, CharSequence> texts = new HashMap<>();
  private final Map<String, Uri> images = new HashMap<>();

  public d_2(String customFormatId) {
    this.customFormatId = customFormatId;
  }

  public d_2 putText(String assetName, CharSequence text) {
    texts.put(assetName, text);
    return this;
  }

  public d_2 putImage(String assetName, Uri url) {
    images.put(assetName, url);
    return this;
  }

  public String getCustomFormatId() {
    return customFormatId;
  }

  public CharSequence getText(String assetName) {
    return texts.get(assetName);
  }

  public Uri getImageUri(String assetName) {
    return images.get(assetName);
  }
}
