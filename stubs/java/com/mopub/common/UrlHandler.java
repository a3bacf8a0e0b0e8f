/*
 * Stand-in for the MoPub SDK (no ad server here): the URL handler opens the link with a VIEW intent.
 */
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlHandler {
  private UrlHandler() {
  }

  public void handleUrl(Context context, String url) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  public static class Builder {
    public Builder withSupportedUrlActions(UrlAction first, UrlAction... others) {
      // The actions are ignored here; MoPub's handler acts on a link only through the actions it
      // supports.
      return this;
    }

    public UrlHandler build() {
      return new UrlHandler();
    }
  }
}
