/*
 * Stand-in for the Twitter SDK (the service is not rebuilt here): the SDK's log level.
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {
  public final int logLevel;

  public DefaultLogger(int logLevel) {
    this.logLevel = logLevel;
  }
}
