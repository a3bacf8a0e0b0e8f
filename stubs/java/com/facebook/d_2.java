/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): the callback manager (CallbackManager); results reach the activity's onActivityResult, so it holds nothing.
 */
package com.facebook;

public final class d_2 {
  private d_2() {
  }

  /** CallbackManager.Factory */
  public static final class a_2 {
    /** create */
    public static d_2 a() {
      return new d_2();
    }
  }
}
