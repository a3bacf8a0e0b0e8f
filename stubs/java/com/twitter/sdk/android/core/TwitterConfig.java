/*
 * Stand-in for the Twitter SDK (the service is not rebuilt here): the SDK's settings.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {
  public final Context context;
  public final DefaultLogger logger;
  public final TwitterAuthConfig authConfig;
  public final boolean debug;

  private TwitterConfig(Builder builder) {
    this.context = builder.context;
    this.logger = builder.logger;
    this.authConfig = builder.authConfig;
    this.debug = builder.debug;
  }

  public static final class Builder {
    private final Context context;
    private DefaultLogger logger;
    private TwitterAuthConfig authConfig;
    private boolean debug;

    /**
     * Keeps the context as given, even null; the Twitter SDK's builder rejects null and keeps the
     * application context.
     */
    public Builder(Context context) {
      this.context = context;
    }

    public Builder logger(DefaultLogger logger) {
      this.logger = logger;
      return this;
    }

    public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
      this.authConfig = authConfig;
      return this;
    }

    public Builder debug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public TwitterConfig build() {
      return new TwitterConfig(this);
    }
  }
}
