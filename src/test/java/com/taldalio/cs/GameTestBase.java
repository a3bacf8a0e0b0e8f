/*
 * Base for the Robolectric tests. Before each test it resets the libraries' static queues and the
 * NativeLibrary call record, since these persist across tests. launch builds and resumes the
 * activity with an optional link, and keeps the controller so tests can drive later lifecycle
 * steps. The helpers read the native record by method name, and idle() runs the work posted to the
 * main looper.
 */
package com.taldalio.cs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.mopub.nativeads.MoPubNative;
import com.taldalio.cs.nativelib.NativeLibrary;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Starts the activity as Android does, with the stand-ins' stores and the native record empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
  protected ActivityController<ChocolateSweeperActivity> controller;

  @Before
  public void clearStandIns() {
    NativeLibrary.clear();
    BillingClient.clear();
    Games.clear();
    // Each test starts with no player signed in and with Play services reported as available.
    GoogleSignIn.signInPlayer(null);
    GoogleApiAvailability.getInstance().reportStatus(ConnectionResult.SUCCESS);
    MoPubNative.clear();
    AdLoader.clear();
    UnityAds.clear();
  }

  /**
   * A null link launches with ACTION_MAIN. Any other value launches with ACTION_VIEW on the parsed
   * URI.
   */
  protected ChocolateSweeperActivity launch(String link) {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    if (link != null) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
    // setup() drives create, start, resume and making the activity visible. idle() then runs what
    // those callbacks posted.
    controller = Robolectric.buildActivity(ChocolateSweeperActivity.class, intent).setup();
    idle();
    return controller.get();
  }

  protected static void idle() {
    // Runs the tasks that are due now on the main looper; tasks scheduled for later stay queued.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The arguments of the method's latest native call, null when it was never called. */
  protected static List<Object> lastArgs(String method) {
    List<NativeLibrary.Call> calls = NativeLibrary.calls(method);
    return calls.isEmpty() ? null : calls.get(calls.size() - 1).args;
  }

  protected static int count(String method) {
    // Returns 0 for a method that was never called.
    return NativeLibrary.calls(method).size();
  }
}
