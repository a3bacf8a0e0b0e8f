/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): a link to share.
 */
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
  private ShareLinkContent(Builder builder) {
    super(builder);
  }

  public static final class Builder extends ShareContent.Builder {
    public ShareLinkContent build() {
      return new ShareLinkContent(this);
    }
  }
}
