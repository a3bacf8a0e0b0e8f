/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): it sets up
 * a Cocos2dxGLSurfaceView as content and the helper. Nothing is rendered.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
  private Cocos2dxGLSurfaceView glSurfaceView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Cocos2dxHelper.init(this);
    glSurfaceView = new Cocos2dxGLSurfaceView(this);
    setContentView(glSurfaceView);
  }

  public Cocos2dxGLSurfaceView getGLSurfaceView() {
    return glSurfaceView;
  }
}
