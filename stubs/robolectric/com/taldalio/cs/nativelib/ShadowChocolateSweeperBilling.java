/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * ChocolateSweeperBilling. The game's purchase check always refuses: nothing passes it in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import com.taldalio.cs.ChocolateSweeperBilling;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ChocolateSweeperBilling.class)
public class ShadowChocolateSweeperBilling {
  public static final String REFUSAL = "The purchase could not be verified.";

  @Implementation
  protected static String onItemPurchased(byte[] signedData, byte[] dataSignature) {
    NativeLibrary.record("onItemPurchased", signedData, dataSignature);
    return REFUSAL;
  }

  @Implementation
  protected static void onPurchaseFinished() {
    NativeLibrary.record("onPurchaseFinished");
  }
}
