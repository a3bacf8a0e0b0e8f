/*
 * Stand-in for the MoPub SDK (no ad server here): start-up, which finishes at once.
 */
package com.mopub.common;

import android.content.Context;

public final class MoPub {
  public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
    listener.onInitializationFinished();
  }
}
