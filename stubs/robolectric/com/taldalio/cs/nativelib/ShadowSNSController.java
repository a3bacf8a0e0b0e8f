/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * SNSController in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import com.taldalio.cs.SNSController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SNSController.class)
public class ShadowSNSController {
  @Implementation
  protected static void onShareCanceled(int requestCode) {
    NativeLibrary.record("onShareCanceled", requestCode);
  }

  @Implementation
  protected static void onShareSucceeded(int requestCode) {
    NativeLibrary.record("onShareSucceeded", requestCode);
  }
}
