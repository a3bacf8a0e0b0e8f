/*
 * Stand-in for Google Play services (the service is not rebuilt here): result codes.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
  public static final int SUCCESS = 0;
}
