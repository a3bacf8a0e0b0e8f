/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * GooglePlayLeaderboardController in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import com.taldalio.cs.GooglePlayLeaderboardController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayLeaderboardController.class)
public class ShadowGooglePlayLeaderboardController {
  @Implementation
  protected static void onConnectionCompleted() {
    NativeLibrary.record("onConnectionCompleted");
  }

  @Implementation
  protected static void onConnectionFailed() {
    NativeLibrary.record("onConnectionFailed");
  }

  @Implementation
  protected static void onRetrieveSaveData(byte[] data) {
    NativeLibrary.record("onRetrieveSaveData", (Object)data);
  }

  @Implementation
  protected static void onSaveDataResult(boolean success) {
    NativeLibrary.record("onSaveDataResult", success);
  }
}
