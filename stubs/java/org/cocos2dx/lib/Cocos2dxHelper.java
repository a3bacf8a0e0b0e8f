/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper: the writable path is the app's files dir and
 * the language is the default locale's.
 */
package org.cocos2dx.lib;

import android.content.Context;

import java.util.Locale;

public class Cocos2dxHelper {
  private static Context context;

  static void init(Context activity) {
    context = activity.getApplicationContext();
  }

  public static String getCocos2dxWritablePath() {
    return context.getFilesDir().getAbsolutePath();
  }

  public static String getCurrentLanguage() {
    return Locale.getDefault().getLanguage();
  }
}
