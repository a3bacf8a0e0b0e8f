/*
 * Stand-in for the MoPub SDK (no ad server here): an ad with plain assets; tests place one with MoPubNative.placeAd.
 */
package com.mopub.nativeads;

public abstract class StaticNativeAd extends BaseNativeAd {
  private String title;
  private String text;
  private String callToAction;
  private Double starRating;
  private String iconImageUrl;
  private String privacyInformationIconImageUrl;
  private String privacyInformationIconClickThroughUrl;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getCallToAction() {
    return callToAction;
  }

  public void setCallToAction(String callToAction) {
    this.callToAction = callToAction;
  }

  public Double getStarRating() {
    return starRating;
  }

  /**
   * Stores any rating, even one outside 0 to 5, whereas MoPub's StaticNativeAd ignores such a
   * rating and keeps the value it had.
   */
  public void setStarRating(Double starRating) {
    this.starRating = starRating;
  }

  public String getIconImageUrl() {
    return iconImageUrl;
  }

  public void setIconImageUrl(String iconImageUrl) {
    this.iconImageUrl = iconImageUrl;
  }

  public String getPrivacyInformationIconImageUrl() {
    return privacyInformationIconImageUrl;
  }

  public void setPrivacyInformationIconImageUrl(String url) {
    this.privacyInformationIconImageUrl = url;
  }

  public String getPrivacyInformationIconClickThroughUrl() {
    return privacyInformationIconClickThroughUrl;
  }

  public void setPrivacyInformationIconClickThroughUrl(String url) {
    this.privacyInformationIconClickThroughUrl = url;
  }
}
