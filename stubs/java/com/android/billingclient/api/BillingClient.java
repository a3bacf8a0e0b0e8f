/*
 * Stand-in for Google Play Billing's client (the billing service is not rebuilt here). It connects
 * at once and answers setup, SKU details, purchases and consumes on the calling thread. The
 * catalogue and the owned purchases are empty until a test's own call adds to them. A launched
 * flow is answered on the main looper: unpaid (user cancelled), unless payNextPurchase was called,
 * and a paid purchase is owned until consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
  public static final class BillingResponseCode {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;
  }

  public static final class SkuType {
    public static final String INAPP = "inapp";
  }

  public static final class Builder {
    private PurchasesUpdatedListener listener;

    /** enablePendingPurchases */
    public Builder b() {
      return this;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    /** build */
    public BillingClient a() {
      // This stub builds without any checks, unlike Play Billing, whose build throws
      // IllegalArgumentException when no listener was set or enablePendingPurchases was not
      // called.
      return new BillingClient(listener);
    }
  }

  private static final Map<String, String> catalogue = new LinkedHashMap<>();
  private static final List<Purchase> owned = new ArrayList<>();
  private static String nextPaidSignature;
  private static int purchaseCount;

  /** Test's own call: the store offers this product at this price. */
  public static synchronized void addProduct(String sku, String price) {
    catalogue.put(sku, price);
  }

  /** Test's own call: the next launched flow is paid, signed with this base64 signature. */
  public static synchronized void payNextPurchase(String signature) {
    nextPaidSignature = signature;
  }

  /** Test's own call: empties the store. */
  public static synchronized void clear() {
    catalogue.clear();
    owned.clear();
    nextPaidSignature = null;
  }

  private final PurchasesUpdatedListener listener;

  private BillingClient(PurchasesUpdatedListener listener) {
    this.listener = listener;
  }

  public static Builder newBuilder(Context context) {
    // The context is ignored here, while the library keeps it so that startConnection can bind to
    // the billing service.
    return new Builder();
  }

  public void startConnection(BillingClientStateListener stateListener) {
    // This stub never calls onBillingServiceDisconnected, while the library calls it when the
    // connection to its service is lost.
    stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
  }

  /** queryPurchases */
  public Purchase.PurchasesResult d(String skuType) {
    synchronized (BillingClient.class) {
      return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
    }
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
    List<SkuDetails> found = new ArrayList<>();
    synchronized (BillingClient.class) {
      for (String sku : params.skus) {
        if (catalogue.containsKey(sku)) {
          found.add(new SkuDetails(sku, catalogue.get(sku)));
        }
      }
    }
    responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
  }

  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    final BillingResult answer;
    final List<Purchase> purchases;
    synchronized (BillingClient.class) {
      String sku = params.skuDetails.c();
      if (!catalogue.containsKey(sku)) {
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item unavailable");
      }
      if (nextPaidSignature != null) {
        Purchase purchase = new Purchase(sku, "token-" + (++purchaseCount), params.accountId, nextPaidSignature);
        nextPaidSignature = null;
        owned.add(purchase);
        answer = new BillingResult(BillingResponseCode.OK, "");
        purchases = Collections.singletonList(purchase);
      }
      else {
        answer = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled");
        purchases = null;
      }
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onPurchasesUpdated(answer, purchases);
      }
    });
    return new BillingResult(BillingResponseCode.OK, "");
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
    boolean removed = false;
    synchronized (BillingClient.class) {
      for (Purchase purchase : owned) {
        if (purchase.c().equals(params.purchaseToken)) {
          removed = owned.remove(purchase);
          break;
        }
      }
    }
    consumeListener.onConsumeResponse(removed ? new BillingResult(BillingResponseCode.OK, "")
      : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
  }
}
