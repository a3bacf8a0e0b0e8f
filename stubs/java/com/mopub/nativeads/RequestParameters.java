/*
 * Stand-in for the MoPub SDK (no ad server here): the assets a request asks for.
 */
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
  public enum NativeAdAsset { TITLE, TEXT, ICON_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING }

  public final EnumSet<NativeAdAsset> desiredAssets;

  private RequestParameters(EnumSet<NativeAdAsset> desiredAssets) {
    this.desiredAssets = desiredAssets;
  }

  public static final class Builder {
    private EnumSet<NativeAdAsset> desiredAssets;

    public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
      this.desiredAssets = desiredAssets;
      return this;
    }

    public RequestParameters build() {
      return new RequestParameters(desiredAssets);
    }
  }
}
