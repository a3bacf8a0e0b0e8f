/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): content to share, with its link.
 */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
  private final Uri contentUrl;

  ShareContent(a_2 builder) {
    this.contentUrl = builder.contentUrl;
  }

  public Uri getContentUrl() {
    return contentUrl;
  }

  /** ShareContent.Builder */
  public abstract static class a_2 {
    Uri contentUrl;

    /** setContentUrl */
    public a_2 h(Uri contentUrl) {
      this.contentUrl = contentUrl;
      return this;
    }
  }
}
