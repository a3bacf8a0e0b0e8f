/*
 * Drives in-app purchases through the activity's billing object against the BillingClient's
 * registered products. Every test launches with three products and waits for the purchase check
 * started at launch, which runs off the UI thread and clears purchaseCheckStarted when done.
 * Dialogs and native calls are then checked after idling the main looper.
 */
package com.taldalio.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.taldalio.cs.nativelib.NativeLibrary;
import com.taldalio.cs.nativelib.ShadowChocolateSweeperBilling;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 9: in-app purchases through ChocolateSweeperBilling and the store stand-in. */
public class BillingTest extends GameTestBase {
  private ChocolateSweeperActivity activity;

  @Before
  public void launchWithProducts() throws Exception {
    // Products are added out of order on purpose. queryInAppPurchaseItems returns prices in the
    // billing object's fixed product order, not in the order they were added.
    BillingClient.addProduct("coin200", "$9");
    BillingClient.addProduct("coin15", "$1");
    BillingClient.addProduct("coin100", "$5");
    activity = launch(null);
    waitForPurchaseCheck();
  }

  private void waitForPurchaseCheck() throws InterruptedException {
    // Polls for up to 100 × 50 ms = 5 s for the background check to finish, then fails if it has
    // not.
    for (int i = 0; i < 100 && activity.purchaseCheckStarted; i++) {
      Thread.sleep(50);
    }
    assertFalse(activity.purchaseCheckStarted);
  }

  private static String alertTitle() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
  }

  @Test
  public void pricesComeInProductOrder() {
    // Index 1 has no registered product, so its price is null.
    assertArrayEquals(new String[] { "$1", null, "$5", "$9" }, activity.queryInAppPurchaseItems());
  }

  @Test
  public void unpaidPurchaseShowsAnErrorAndFinishes() {
    assertFalse(activity.hasPendingPurchases());
    // Purchasing index 1 returns false, since that slot has no product.
    assertFalse(activity.purchaseItem(1, "user"));

    assertTrue(activity.purchaseItem(0, "user"));
    idle();

    // An unpaid purchase ends as a user cancel: an error dialog appears, the game is told the
    // purchase finished, and no item is delivered.
    assertEquals("Purchase Error: User canceled", alertTitle());
    assertEquals(1, count("onPurchaseFinished"));
    assertEquals(0, count("onItemPurchased"));
  }

  @Test
  public void paidPurchaseIsRefusedByTheGameAndNotConsumed() throws Exception {
    // The signature is registered Base64-encoded, but the game receives its decoded bytes.
    BillingClient.payNextPurchase(Base64.encodeToString("signature".getBytes(), Base64.DEFAULT));

    assertTrue(activity.purchaseItem(2, "user"));
    // Delivery to the game is posted to the main looper, so nothing arrives before idle(), even
    // after restorePurchases.
    activity.billing.restorePurchases();
    assertEquals(0, count("onItemPurchased"));
    idle();

    List<Object> args = NativeLibrary.calls("onItemPurchased").get(0).args;
    assertTrue(new String((byte[])args.get(0)).contains("\"productId\":\"coin100\""));
    assertEquals("signature", new String((byte[])args.get(1)));
    assertEquals("Purchase Failed!: " + ShadowChocolateSweeperBilling.REFUSAL, alertTitle());
    assertEquals(1, count("onPurchaseFinished"));
    // A purchase the game refused is not consumed, so it stays pending. Each resume re-runs the
    // check and offers it again, which is why the count grows to 2 and then 3.
    assertTrue(activity.hasPendingPurchases());

    controller.pause().resume();
    waitForPurchaseCheck();
    assertEquals(2, count("onItemPurchased"));
    controller.pause().resume();
    waitForPurchaseCheck();
    assertEquals(3, count("onItemPurchased"));
  }
}
