/*
 * Stand-in for the MoPub SDK (no ad server here): why a request failed.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
  NETWORK_NO_FILL,
  NETWORK_INVALID_REQUEST,
  SERVER_ERROR_RESPONSE_CODE,
  NATIVE_RENDERER_CONFIGURATION
}
