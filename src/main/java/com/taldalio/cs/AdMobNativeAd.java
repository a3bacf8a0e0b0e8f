/*
 * Turns an AdMob custom-format ad into a MoPub static native ad when it is constructed, by copying
 * its text assets and its icon URL into the inherited setters. The private helper turns each
 * asset's CharSequence into a String and passes null through, so an absent asset leaves its field
 * unset.
 */
package com.taldalio.cs;

import android.net.Uri;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.mopub.nativeads.StaticNativeAd;

/**
 * An AdMob custom-format ad handed to MoPub as a StaticNativeAd, the only kind that
 * MoPubNativeAdsController takes. It is filled from the format's assets "title", "text",
 * "calltoaction", "starrating" and "icon"; images come as URLs because AdMobNativeCustomEvent asks
 * for them. A missing or unreadable rating stays null.
 */
public class AdMobNativeAd extends StaticNativeAd {
  public AdMobNativeAd(NativeCustomFormatAd ad) {
    setTitle(text(ad, "title"));
    setText(text(ad, "text"));
    setCallToAction(text(ad, "calltoaction"));

    String rating = text(ad, "starrating");
    if (rating != null) {
      try {
        // Double.valueOf trims surrounding whitespace and accepts forms such as "4.5". Any other
        // text throws, so setStarRating is never called with a bad value.
        setStarRating(Double.valueOf(rating));
      }
      catch (NumberFormatException e) {
        // Left out, as a missing rating is.
      }
    }

    // Only the "icon" image asset is read. An absent image leaves the icon URL unset rather than
    // empty.
    Uri icon = ad.getImageUri("icon");
    if (icon != null) {
      setIconImageUrl(icon.toString());
    }
  }

  private static String text(NativeCustomFormatAd ad, String assetName) {
    CharSequence text = ad.getText(assetName);
    return (text == null) ? null : text.toString();
  }
}
