/*
 * Stand-in for the Twitter SDK (the service is not rebuilt here): the tweet composer: an ACTION_SEND text intent carrying the message and the link.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import java.net.URL;

public class TweetComposer {
  public static class Builder {
    private String text = "";
    private URL url;

    public Builder(Context context) {
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder url(URL url) {
      this.url = url;
      return this;
    }

    public Intent createIntent() {
      String tweet = (url == null) ? text : text + " " + url;
      // Any app can take this intent; the Twitter SDK aims it at the Twitter app, else at a web
      // intent.
      return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, tweet);
    }
  }
}
