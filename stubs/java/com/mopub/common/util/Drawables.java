/*
 * Stand-in for the MoPub SDK (no ad server here): the SDK's own images; the privacy icon is a small solid placeholder.
 */
package com.mopub.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public enum Drawables {
  NATIVE_PRIVACY_INFORMATION_ICON(Color.GRAY);

  private final int color;
  private Bitmap bitmap;

  Drawables(int color) {
    this.color = color;
  }

  public synchronized Bitmap getBitmap() {
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(color);
    }
    return bitmap;
  }
}
