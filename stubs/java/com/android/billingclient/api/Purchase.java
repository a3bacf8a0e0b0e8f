/*
 * Stand-in for Google Play Billing (the billing service is not rebuilt here); see BillingClient.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
  public static final class PurchaseState {
    public static final int PURCHASED = 1;
  }

  public static class PurchasesResult {
    private final BillingResult billingResult;
    private final List<Purchase> purchases;

    PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
      this.billingResult = billingResult;
      this.purchases = purchases;
    }

    /** getResponseCode */
    public int c() {
      return billingResult.b();
    }

    /** getBillingResult */
    public BillingResult a() {
      return billingResult;
    }

    /** getPurchasesList */
    public List<Purchase> b() {
      return purchases;
    }
  }

  private final String originalJson;
  private final String purchaseToken;
  private final String signature;

  Purchase(String sku, String purchaseToken, String accountId, String signature) {
    try {
      // The JSON holds only these four keys, while the original JSON from Google Play also carries
      // fields such as orderId, packageName and purchaseTime.
      this.originalJson = new JSONObject().put("productId", sku).put("purchaseToken", purchaseToken)
        .put("obfuscatedAccountId", accountId).put("purchaseState", PurchaseState.PURCHASED).toString();
    }
    catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    this.purchaseToken = purchaseToken;
    this.signature = signature;
  }

  /** getOriginalJson */
  public String a() {
    return originalJson;
  }

  /** getPurchaseState: the store stand-in owns paid purchases only */
  public int b() {
    return PurchaseState.PURCHASED;
  }

  /** getPurchaseToken */
  public String c() {
    return purchaseToken;
  }

  /** getSignature */
  public String d() {
    return signature;
  }
}
