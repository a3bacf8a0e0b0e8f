/*
 * Stand-in for the AdMob SDK (no ad server here): why a load failed (LoadAdError).
 */
package com.google.android.gms.ads;

public class m {
  public static final int ERROR_CODE_NO_FILL = 3;

  private final int code;
  private final String message;

  public m(int code, String message) {
    this.code = code;
    this.message = message;
  }

  /** getCode */
  public int a() {
    return code;
  }

  @Override
  public String toString() {
    return code + ": " + message;
  }
}
