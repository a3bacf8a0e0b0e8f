/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): the callback manager; results reach the activity's onActivityResult, so it holds nothing.
 */
package com.facebook;

public final class CallbackManager {
  private CallbackManager() {
  }

  public static final class Factory {
    public static CallbackManager create() {
      return new CallbackManager();
    }
  }
}
