/*
 * Launches the activity once with the -Dlink value, then prints whether the activity reports a
 * browser launch and, on one line each, every call that NativeLibrary.all() returns.
 */
package com.taldalio.cs;

import com.taldalio.cs.nativelib.NativeLibrary;

import org.junit.Test;

/**
 * Starts the app under Robolectric as Android does, from the link given with -Dlink (none for a
 * plain launch), and prints what the native game was told: mvn test -Dtest=Start -Dlink=URL
 */
public class Start extends GameTestBase {
  @Test
  public void start() {
    // System.getProperty gives null when -Dlink is not set, and that null goes to launch as it is.
    ChocolateSweeperActivity activity = launch(System.getProperty("link"));

    System.out.println("launched from browser: " + activity.isLaunchedFromBrowser());
    for (NativeLibrary.Call call : NativeLibrary.all()) {
      System.out.println("native " + call);
    }
  }
}
