/*
 * Stand-in for Google Play Billing (the billing service is not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
  final List<String> skus;

  private SkuDetailsParams(List<String> skus) {
    this.skus = skus;
  }

  /** newBuilder */
  public static Builder c() {
    return new Builder();
  }

  public static class Builder {
    private List<String> skus;

    public Builder setSkusList(List<String> skus) {
      this.skus = skus;
      return this;
    }

    /** setType: only in-app products are sold */
    public Builder c(String type) {
      return this;
    }

    /** build */
    public SkuDetailsParams a() {
      // The library's build rejects a missing type or SKU list, but this stub does not.
      return new SkuDetailsParams(skus);
    }
  }
}
