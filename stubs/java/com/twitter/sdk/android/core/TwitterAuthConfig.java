/*
 * Stand-in for the Twitter SDK (the service is not rebuilt here): the app's key and secret, which the game's native library hands in.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
  public final String consumerKey;
  public final String consumerSecret;

  public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    this.consumerKey = consumerKey;
    this.consumerSecret = consumerSecret;
  }
}
