/*
 * Stand-in for Google Play services (the service is not rebuilt here): Play services report available unless a test's own call sets another status, which the user can then resolve.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  private int status = ConnectionResult.SUCCESS;

  /** Test-only: the status that Play services report from now on. */
  public void reportStatus(int status) {
    this.status = status;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    return status;
  }

  public boolean isUserResolvableError(int errorCode) {
    // Here every nonzero code counts as resolvable, while the library treats only some codes, such
    // as SERVICE_MISSING, as resolvable.
    return errorCode != ConnectionResult.SUCCESS;
  }

  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
  }
}
