/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * TwitterController. It gives no key in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import com.taldalio.cs.TwitterController;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TwitterController.class)
public class ShadowTwitterController {
  @Implementation
  protected static TwitterAuthConfig getAuthConfig() {
    NativeLibrary.record("getAuthConfig");
    return null;
  }
}
