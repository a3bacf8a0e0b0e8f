/*
 * Stand-in for Google Play Billing (the billing service is not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

public class SkuDetails {
  private final String sku;
  private final String price;

  SkuDetails(String sku, String price) {
    this.sku = sku;
    this.price = price;
  }

  /** getSku */
  public String c() {
    return sku;
  }

  /** getPrice */
  public String b() {
    return price;
  }
}
