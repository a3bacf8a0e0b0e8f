/*
 * Holds the last quit launch URI for the life of the process; the activity stores it in quit and
 * compares against it in onCreate.
 */
package com.taldalio.cs;

import android.app.Application;
import android.net.Uri;

public class ChocolateSweeperApplication extends Application {
  private Uri launchUri = null;

  public Uri getLaunchUri() {
    return this.launchUri;
  }

  public void setLaunchUri(Uri uri) {
    this.launchUri = uri;
  }
}
