/*
 * Stand-in for the cocos2d-x engine's GL view: it keeps the system bar insets it is given (0 before
 * any). Nothing is rendered.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

public class Cocos2dxGLSurfaceView extends View {
  private int insetTop, insetBottom, insetLeft, insetRight;

  public Cocos2dxGLSurfaceView(Context context) {
    super(context);
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    insetTop = insets.getSystemWindowInsetTop();
    insetBottom = insets.getSystemWindowInsetBottom();
    insetLeft = insets.getSystemWindowInsetLeft();
    insetRight = insets.getSystemWindowInsetRight();
    return super.onApplyWindowInsets(insets);
  }

  public int getWindowInsetTop() {
    return insetTop;
  }

  public int getWindowInsetBottom() {
    return insetBottom;
  }

  public int getWindowInsetLeft() {
    return insetLeft;
  }

  public int getWindowInsetRight() {
    return insetRight;
  }
}
