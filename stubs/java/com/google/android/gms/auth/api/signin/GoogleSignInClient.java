/*
 * Stand-in for Google Play sign-in (the service is not rebuilt here): silentSignIn fails until a player is signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

  GoogleSignInClient() {
  }

  public Task<GoogleSignInAccount> silentSignIn() {
    GoogleSignInAccount account = GoogleSignIn.signedIn;
    // Here the failure is an IllegalStateException, while the library fails with an ApiException
    // whose status is SIGN_IN_REQUIRED.
    return (account != null) ? Task.forResult(account) : Task.<GoogleSignInAccount>forException(new IllegalStateException("Sign in required"));
  }

  public Intent getSignInIntent() {
    return new Intent(ACTION_SIGN_IN);
  }

  public void signOut() {
    GoogleSignIn.signedIn = null;
  }
}
