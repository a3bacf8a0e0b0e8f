/*
 * Stand-in for the AdMob SDK (no ad server here): an ad request (AdRequest).
 */
package com.google.android.gms.ads;

public class f_2 {
  private f_2() {
  }

  /** AdRequest.Builder */
  public static final class a_2 {
    /** build */
    public f_2 c() {
      return new f_2();
    }
  }
}
