/*
 * Stand-in for the game's native library (not rebuilt here): records the `native` methods of
 * ChocolateSweeperActivity in NativeLibrary.
 */
package com.taldalio.cs.nativelib;

import com.taldalio.cs.ChocolateSweeperActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ChocolateSweeperActivity.class)
public class ShadowChocolateSweeperActivity extends ShadowActivity {
  @Implementation
  protected void initChocolateSweeper() {
    NativeLibrary.record("initChocolateSweeper");
  }

  @Implementation
  protected static void loadPuzzle(String puzzleString) {
    NativeLibrary.record("loadPuzzle", puzzleString);
  }
}
