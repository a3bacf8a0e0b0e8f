/*
 * Stand-in for Google Play Billing (the billing service is not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
  final SkuDetails skuDetails;
  final String accountId;

  private BillingFlowParams(SkuDetails skuDetails, String accountId) {
    this.skuDetails = skuDetails;
    this.accountId = accountId;
  }

  /** newBuilder */
  public static Builder e() {
    return new Builder();
  }

  public static class Builder {
    private SkuDetails skuDetails;
    private String accountId;

    public Builder setSkuDetails(SkuDetails skuDetails) {
      this.skuDetails = skuDetails;
      return this;
    }

    /** setObfuscatedAccountId */
    public Builder b(String accountId) {
      this.accountId = accountId;
      return this;
    }

    /** build */
    public BillingFlowParams a() {
      // Nothing is checked here, while the library's build throws IllegalArgumentException when no
      // SkuDetails were set.
      return new BillingFlowParams(skuDetails, accountId);
    }
  }
}
