/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): SDK start-up, recorded.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
  public static volatile Context initializedWith;

  public static void sdkInitialize(Context context) {
    initializedWith = context;
  }
}
