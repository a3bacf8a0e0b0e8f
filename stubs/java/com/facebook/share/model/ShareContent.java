/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): content to share, with its link.
 */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
  private final Uri contentUrl;

  ShareContent(Builder builder) {
    this.contentUrl = builder.contentUrl;
  }

  public Uri getContentUrl() {
    return contentUrl;
  }

  public abstract static class Builder {
    Uri contentUrl;

    public Builder setContentUrl(Uri contentUrl) {
      this.contentUrl = contentUrl;
      return this;
    }
  }
}
