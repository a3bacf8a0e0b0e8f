/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): SDK start-up (FacebookSdk.sdkInitialize), recorded.
 */
package com.facebook;

import android.content.Context;

public final class j {
  public static volatile Context initializedWith;

  /** sdkInitialize */
  public static void B(Context context) {
    initializedWith = context;
  }
}
