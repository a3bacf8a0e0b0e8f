/*
 * Checks the activity's device-facing services by calling them as the native game does, then
 * reading the results back from Robolectric's shadows. The services covered are wake locks and
 * their timeouts, local notifications driven by alarms, device and window facts, screen
 * orientation, opening links and the store, the clipboard and alert dialogs. Several tests repeat
 * a call from a second thread and then idle the main looper, because the activity posts that work
 * to the UI thread.
 */
package com.taldalio.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowInsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Locale;

/** Jobs 3 to 8: the activity's own services, called as the native game calls them. */
public class ActivityServicesTest extends GameTestBase {
  @Test
  public void wakeLocksAreHeldWithTheirTimeoutAndReleased() {
    // Releasing before any acquire must neither create nor touch a lock, so the latest wake lock
    // is still null.
    ChocolateSweeperActivity activity = launch(null);
    activity.ReleaseWakeLockForNetwork();
    activity.ReleaseWakeLockForPrecompute();
    assertNull(ShadowPowerManager.getLatestWakeLock());

    // Two acquires are undone by a single release, so repeated acquires do not stack up holds.
    activity.AcquireWakeLockForNetwork();
    activity.AcquireWakeLockForNetwork();
    // getLatestWakeLock returns the most recently created lock, so the network lock is captured
    // here, before the precompute lock is created.
    PowerManager.WakeLock network = ShadowPowerManager.getLatestWakeLock();
    activity.ReleaseWakeLockForNetwork();
    assertFalse(network.isHeld());
    activity.AcquireWakeLockForNetwork();
    activity.AcquireWakeLockForPrecompute();
    PowerManager.WakeLock precompute = ShadowPowerManager.getLatestWakeLock();

    // The network lock is still held at 59 s and gone by 61 s, which pins its timeout between
    // those two values. The precompute lock outlives it.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
    assertTrue(network.isHeld());
    ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    assertFalse(network.isHeld());
    assertTrue(precompute.isHeld());
    activity.ReleaseWakeLockForPrecompute();
    assertFalse(precompute.isHeld());
    // The precompute lock is reacquired after an explicit release and must expire on its own by
    // 301 s.
    activity.AcquireWakeLockForPrecompute();
    ShadowSystemClock.advanceBy(Duration.ofSeconds(301));
    assertFalse(precompute.isHeld());
  }

  @Test
  public void localNotificationIsPostedWhenTheAlarmFiresAndCleared() throws Exception {
    ChocolateSweeperActivity activity = launch(null);
    ShadowAlarmManager alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
    NotificationManager notifications = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);

    // The second call replaces the first, so only one alarm remains. Its delay is given in seconds
    // as a float: 1.5f becomes elapsedRealtime() + 1500 ms.
    activity.CreateLocalNotification("old", "replaced", 9f);
    activity.CreateLocalNotification("title", "text", 1.5f);
    assertEquals(1, alarms.getScheduledAlarms().size());
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
    assertEquals(SystemClock.elapsedRealtime() + 1500, alarm.getTriggerAtMs());

    // Sending the PendingIntent does what the alarm would do when it fires. Idling the main looper
    // lets the resulting broadcast be delivered before the posted notifications are read.
    alarm.operation.send();
    idle();
    Notification posted = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("title", posted.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("text", posted.extras.getString(Notification.EXTRA_TEXT));

    // A single clear call must both cancel the pending alarm and remove the notifications already
    // posted.
    activity.ClearAllLocalNotification();
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
  }

  @Test
  public void deviceFactsComeFromTheDevice() {
    // Brand and model are set before launch, so the device strings asserted below contain known
    // values.
    ShadowBuild.setBrand("Brand");
    ShadowBuild.setModel("M1");
    ChocolateSweeperActivity activity = launch(null);

    // The feature is read from the package manager on each call: false at first, then true once
    // the feature is added.
    assertFalse(activity.isMultitouchSupported());
    shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
    assertTrue(activity.isMultitouchSupported());
    // The insets are dispatched through the GL surface view. The four getters then report left,
    // top, right and bottom, so Insets.of(1, 2, 3, 4) reads back as "1 2 3 4".
    activity.getGLSurfaceView().dispatchApplyWindowInsets(
      new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build());
    assertEquals("1 2 3 4", activity.GetWindowInsetLeft() + " " + activity.GetWindowInsetTop() + " "
      + activity.GetWindowInsetRight() + " " + activity.GetWindowInsetBottom());
    assertEquals(activity.getFilesDir().getAbsolutePath(), activity.GetDocumentDirectory());
    assertEquals(Locale.getDefault().getLanguage(), activity.GetCurrentLanguage());
    // The device id concatenates "android_id", the model and Build.SERIAL, with no separators.
    assertEquals("android_idM1" + Build.SERIAL, activity.GetDeviceIdString());
    assertEquals("Brand M1", activity.GetDeviceModel());
    assertEquals("1.0", activity.GetAppVer());
    assertEquals("Android " + Build.VERSION.RELEASE, activity.GetOSName());
  }

  @Test
  public void orientationFollowsRotationAndAspect() {
    ChocolateSweeperActivity activity = launch(null);
    // The result depends on both the rotation and the display's aspect. For example, ROTATION_270
    // gives 1 on an 800x480 display but 0 on a 480x800 one, and a square display at ROTATION_0
    // gives 1, not 0.
    ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
    // rotation, width, height, expected
    int[][] table = {
      { Surface.ROTATION_0, 480, 800, 0 }, { Surface.ROTATION_0, 800, 800, 1 },
      { Surface.ROTATION_90, 800, 480, 2 }, { Surface.ROTATION_180, 480, 800, 3 },
      { Surface.ROTATION_270, 800, 480, 1 }, { Surface.ROTATION_270, 480, 800, 0 },
    };
    for (int[] row : table) {
      display.setRotation(row[0]);
      display.setWidth(row[1]);
      display.setHeight(row[2]);
      assertEquals(row[3], activity.getDeviceOrientation());
    }
  }

  @Test
  public void linksOpenAndTheStoreFallsBackToTheWebPage() {
    ChocolateSweeperActivity activity = launch(null);
    // OpenURL returns true and starts a VIEW activity whose data is exactly the given URI.
    assertTrue(activity.OpenURL("https://example.org/help"));
    assertEquals(Uri.parse("https://example.org/help"), shadowOf(activity).getNextStartedActivity().getData());

    // With checkActivities on, starting an intent that no activity resolves throws. The market URI
    // therefore fails here, which forces the web fallback.
    shadowOf(activity.getApplication()).checkActivities(true);
    // Only the web store page for the same id resolves, to a made-up browser. OpenMarket must
    // carry the id from the market URI into that page and still return true.
    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=x"));
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new android.content.pm.ActivityInfo();
    browser.activityInfo.packageName = "browser";
    browser.activityInfo.name = "browser.Main";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

    assertTrue(activity.OpenMarket("market://details?id=x"));
    assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
  }

  @Test
  public void urlIsCopiedFromAnyThread() throws Exception {
    ChocolateSweeperActivity activity = launch(null);
    ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);

    // Called on the main thread, the clip changes at once, stored as a URI item rather than plain
    // text.
    activity.CopyURLtoClipboard("https://example.org/a");
    assertEquals(Uri.parse("https://example.org/a"), clipboard.getPrimaryClip().getItemAt(0).getUri());

    // From another thread, the new clip is read only after join and idle() have let the posted UI
    // work run.
    Thread other = new Thread(() -> activity.CopyURLtoClipboard("https://example.org/b"));
    other.start();
    other.join();
    idle();
    assertEquals(Uri.parse("https://example.org/b"), clipboard.getPrimaryClip().getItemAt(0).getUri());
  }

  @Test
  public void alertShowsFromAnyThreadWithAnOkButton() throws Exception {
    ChocolateSweeperActivity activity = launch(null);

    // The dialog shows the given title and has a positive button labelled "OK".
    activity.ShowAlert("Title", "Message");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Title", shadowOf(dialog).getTitle().toString());
    assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

    // The alert is raised from a background thread with a null title, and the shown dialog carries
    // an empty title.
    Thread other = new Thread(() -> activity.ShowAlert(null, "No title"));
    other.start();
    other.join();
    idle();
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("No title", shadowOf(dialog).getMessage().toString());
    assertEquals("", shadowOf(dialog).getTitle().toString());
  }
}
