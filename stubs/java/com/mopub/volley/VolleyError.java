/*
 * Stand-in for the MoPub SDK (no ad server here): a failed image load.
 */
package com.mopub.volley;

public class VolleyError extends Exception {
  public VolleyError(String message) {
    super(message);
  }
}
