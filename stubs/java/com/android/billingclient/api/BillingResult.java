/*
 * Stand-in for Google Play Billing (the billing service is not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
  private final int responseCode;
  private final String debugMessage;

  BillingResult(int responseCode, String debugMessage) {
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
  }

  /** getResponseCode */
  public int b() {
    return responseCode;
  }

  /** getDebugMessage */
  public String a() {
    return debugMessage;
  }
}
