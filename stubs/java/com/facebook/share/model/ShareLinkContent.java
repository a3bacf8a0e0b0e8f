/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): a link to share.
 */
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
  private ShareLinkContent(b_2 builder) {
    super(builder);
  }

  /** ShareLinkContent.Builder */
  public static final class b_2 extends ShareContent.a_2 {
    /** build */
    public ShareLinkContent r() {
      return new ShareLinkContent(this);
    }
  }
}
