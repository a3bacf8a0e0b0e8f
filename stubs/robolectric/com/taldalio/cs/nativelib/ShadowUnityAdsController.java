/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * UnityAdsController in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import com.taldalio.cs.UnityAdsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UnityAdsController.class)
public class ShadowUnityAdsController {
  @Implementation
  protected void disableRewardedVideo() {
    NativeLibrary.record("disableRewardedVideo");
  }

  @Implementation
  protected void initJNI() {
    NativeLibrary.record("initJNI");
  }

  @Implementation
  protected void onRewardedVideoAbailable(boolean ready) {
    NativeLibrary.record("onRewardedVideoAbailable", ready);
  }

  @Implementation
  protected void onRewardedVideoError(boolean rewardPending) {
    NativeLibrary.record("onRewardedVideoError", rewardPending);
  }

  @Implementation
  protected void onRewardedVideoFinished(boolean success) {
    NativeLibrary.record("onRewardedVideoFinished", success);
  }
}
