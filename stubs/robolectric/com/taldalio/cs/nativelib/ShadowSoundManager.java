/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * SoundManager in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import com.taldalio.cs.SoundManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoundManager.class)
public class ShadowSoundManager {
  @Implementation
  protected static void onFocusGained() {
    NativeLibrary.record("onFocusGained");
  }

  @Implementation
  protected static void onFocusLost() {
    NativeLibrary.record("onFocusLost");
  }
}
