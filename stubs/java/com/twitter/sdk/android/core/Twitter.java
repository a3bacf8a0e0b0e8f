/*
 * Stand-in for the Twitter SDK (the service is not rebuilt here): the SDK's start-up, recorded.
 */
package com.twitter.sdk.android.core;

public final class Twitter {
  public static volatile TwitterConfig initializedWith;

  public static void initialize(TwitterConfig config) {
    initializedWith = config;
  }
}
