/*
 * Stand-in for the MoPub SDK (no ad server here): told when start-up finishes.
 */
package com.mopub.common;

public interface SdkInitializationListener {
  void onInitializationFinished();
}
