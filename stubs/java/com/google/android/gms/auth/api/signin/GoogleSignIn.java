/*
 * Stand-in for Google Play sign-in (the service is not rebuilt here): no player is signed in until a test's own call signs one in, standing in for the sign-in screen.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {
  static volatile GoogleSignInAccount signedIn;

  /** Test's own call: the player who signs in on the sign-in screen; null for none. */
  public static void signInPlayer(String playerId) {
    signedIn = (playerId == null) ? null : new GoogleSignInAccount(playerId);
  }

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }
}
