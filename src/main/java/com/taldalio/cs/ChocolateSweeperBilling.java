/*
 * Wraps the Play Billing client for four consumable coin products and links it to native game
 * code. The constructor starts the connection. The methods that need it wait by polling
 * connectionState, and prices wait on skuDetails, every 100 ms until the asynchronous callbacks
 * set them. Purchases from the purchase flow or from restorePurchases go to native onItemPurchased
 * and are consumed only if it returns null. pendingPurchases and pendingConsumes count outstanding
 * flows and consumes, and restorePurchases does nothing while either is nonzero.
 */
package com.taldalio.cs;

import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ChocolateSweeperBilling implements PurchasesUpdatedListener, ConsumeResponseListener {
  private BillingClient billingClient;
  private ChocolateSweeperActivity activity;

  /**
   * An index into this array is the product id given to launchPurchaseFlow and the slot in the
   * array from getItemPrices; id 2 selects coin100.
   */
  private static final String[] PRODUCT_IDS = {
    "coin15",
    "coin50",
    "coin100",
    "coin200"
  };

  /**
   * NOT_INITIALIZED also means an attempt is in progress, since startConnection resets to it;
   * waiters block until setup moves it to CONNECTED or DISCONNECTED.
   */
  private enum ConnectionState {
    NOT_INITIALIZED,
    CONNECTED,
    DISCONNECTED,
  }
  private ConnectionState connectionState = ConnectionState.NOT_INITIALIZED;

  private int pendingConsumes = 0;
  private int pendingPurchases = 0;

  /**
   * Every callback decrements pendingPurchases and calls native onPurchaseFinished. A non-OK
   * result is shown as an alert, and an OK result with a null list processes nothing.
   */
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
      if (list != null) {
        processPurchases(list);
      }
    }
    else {
      activity.ShowAlert("Purchase Error", billingResult.a());
    }

    --pendingPurchases;

    onPurchaseFinished();
  }

  @Override
  public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
      activity.ShowAlert("Purchase Error", billingResult.a());
    }
    // Decremented whatever the outcome, so restorePurchases is unblocked once every consume has
    // reported back.
    --pendingConsumes;
  }

  /**
   * Only purchases whose b() equals PURCHASED are handled; native onItemPurchased gets the bytes
   * of a() and the Base64-decoded d(), and a non-null return is shown as an alert and the purchase
   * is not consumed.
   */
  private void processPurchases(List<Purchase> purchases) {
    waitForConnection();
    for (Purchase purchase : purchases) {
      if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
        byte[] signedData = Base64.decode(purchase.d(), Base64.DEFAULT);

        String error = onItemPurchased(purchase.a().getBytes(), signedData);
        if (error != null) {
          activity.ShowAlert("Purchase Failed!", error);
        }
        else {
          // Counted before consumeAsync, so the counter is already raised when onConsumeResponse
          // decrements it.
          ++pendingConsumes;
          ConsumeParams.Builder consumeParams = ConsumeParams.b();
          consumeParams.b(purchase.c());
          billingClient.consumeAsync(consumeParams.a(), this);
        }
      }
    }
  }

  public void restorePurchases() {
    // Any outstanding flow or consume makes the restore a no-op, which keeps a purchase already in
    // progress from being processed a second time.
    if (pendingConsumes != 0 || pendingPurchases != 0) {
      return;
    }

    // Query the purchases the user already owns
    Purchase.PurchasesResult purchasesResult = this.billingClient.d(BillingClient.SkuType.INAPP);
    // The outer result and its nested BillingResult must both compare equal to OK before the list
    // is processed.
    if (purchasesResult.c() == BillingClient.BillingResponseCode.OK
      && purchasesResult.a().b() == BillingClient.BillingResponseCode.OK) {

      processPurchases(purchasesResult.b());
    }
  }

  /**
   * Restarts a lost connection, then sleeps while an attempt is pending; returns true only if the
   * final state is CONNECTED, and false on setup failure or interruption.
   */
  private boolean waitForConnection() {
    // Waiting Connection Process
    if (this.connectionState == ConnectionState.DISCONNECTED) {
      startConnection();
    }

    try {
      while (this.connectionState == ConnectionState.NOT_INITIALIZED) {
        Thread.sleep(100);
      }
    }
    catch (InterruptedException e) {
      e.printStackTrace();
      return false;
    }

    return (this.connectionState == ConnectionState.CONNECTED);
  }

  private void startConnection() {
    // Reset before starting, so any waitForConnection call blocks until the setup callback sets
    // the outcome.
    this.connectionState = ConnectionState.NOT_INITIALIZED;

    this.billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
          connectionState = ConnectionState.CONNECTED;
        }
        else {
          connectionState = ConnectionState.DISCONNECTED;
          Log.d("Billing", billingResult.a());
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        connectionState = ConnectionState.DISCONNECTED;
      }
    });
  }

  public ChocolateSweeperBilling(ChocolateSweeperActivity activity) {
    this.activity = activity;

    BillingClient.Builder builder = BillingClient.newBuilder(activity);
    builder.b();
    builder.setListener(this);

    this.billingClient = builder.a();

    startConnection();
  }

  /**
   * True only when the query for owned in-app purchases succeeds and returns at least one
   * purchase; a failed query counts as none.
   */
  public boolean hasPendingPurchases() {
    Purchase.PurchasesResult purchasesResult = this.billingClient.d(BillingClient.SkuType.INAPP);
    if (purchasesResult.c() == BillingClient.BillingResponseCode.OK
      && purchasesResult.a().b() == BillingClient.BillingResponseCode.OK) {

      List<Purchase> purchases = purchasesResult.b();
      if (purchases != null && 0 < purchases.size())
        return true;
    }

    return false;
  }

  private static native String onItemPurchased(byte[] signedData, byte[] dataSignature);
  private static native void onPurchaseFinished();

  private List<SkuDetails> skuDetails = null;

  /**
   * Without cached SKU details, prices are fetched first. id must be a valid PRODUCT_IDS index,
   * and a product missing from the details returns false. An OK launch raises pendingPurchases,
   * which onPurchasesUpdated later lowers.
   */
  public boolean launchPurchaseFlow(int id, String userInfo) {
    if (this.skuDetails == null) {
      getItemPrices();
      if (this.skuDetails == null)
        return false;
    }

    // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
    BillingFlowParams.Builder flowParamsBuilder = null;

    // Find the SKU details of the requested product
    for (SkuDetails skuData : this.skuDetails) {
      if (skuData.c().equals(PRODUCT_IDS[id])) {
        flowParamsBuilder = BillingFlowParams.e();
        flowParamsBuilder.setSkuDetails(skuData);
        flowParamsBuilder.b(userInfo);
        break;
      }
    }
    if (flowParamsBuilder == null)
      return false;

    waitForConnection();

    BillingResult billingResult = this.billingClient.launchBillingFlow(
      this.activity,
      flowParamsBuilder.a());

    if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
      pendingPurchases++;
      return true;
    }

    return false;
  }

  /**
   * Returns prices in PRODUCT_IDS order, with a null slot for any product missing from the
   * response, or null if the connection cannot be made.
   */
  public String[] getItemPrices() {
    if (!waitForConnection()) {
      return null;
    }

    ArrayList<String> skuIdsList = new ArrayList<String>();
    for (String skuId: PRODUCT_IDS) {
      skuIdsList.add(skuId);
    }

    SkuDetailsParams.Builder builder = SkuDetailsParams.c();
    builder.setSkusList(skuIdsList);
    builder.c(BillingClient.SkuType.INAPP);

    String[] result = new String[PRODUCT_IDS.length];

    // Using the billing client retrieve a list of SkuDetails for the list
    // of SKUs added in the builder. You will use the returned list of
    // SkuDetails objects to initiate the launchBillingFlow method of
    // the billing client.
    this.skuDetails = null;
    this.billingClient.querySkuDetailsAsync(builder.a(), new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
        ChocolateSweeperBilling.this.skuDetails = skuDetails;
      }
    });

    try {
      while (this.skuDetails == null) {
        Thread.sleep(100);
      }

      // For each returned detail, the matching product index is searched, and its b() is stored in
      // that slot.
      for (SkuDetails skuDetail : this.skuDetails) {
        for (int id = 0; id < PRODUCT_IDS.length; ++id) {
          String prodId = skuDetail.c();
          String price =  skuDetail.b();

          if (prodId.equals(PRODUCT_IDS[id])) {
            result[id] = price;
            break;
          }
        }
      }
    }
    catch (InterruptedException e) {
      e.printStackTrace();
      return null;
    }

    return result;
  }
}
