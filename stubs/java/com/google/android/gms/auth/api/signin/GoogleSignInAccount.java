/*
 * Stand-in for Google Play sign-in (the service is not rebuilt here): a signed-in player.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
  private final String id;

  GoogleSignInAccount(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
