/*
 * Hosts the Cocos2d-x game activity and bridges it to Android services. onCreate builds the ad,
 * leaderboard, social, sound and billing helpers, calls native initChocolateSweeper, and records
 * whether the launch URI differs from the one the application stored at the last quit. onResume
 * restores the full-screen window setup and passes any puzzle query in the intent to native
 * loadPuzzle. It also starts a background thread that restores purchases, at most one at a time.
 * onActivityResult routes results by request code to GooglePlayLeaderboardController or
 * SNSController. The remaining public methods expose wake locks, local notifications, alerts, URL
 * opening, clipboard, device information and purchase calls proxied to ChocolateSweeperBilling.
 */
package com.taldalio.cs;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.taldalio.chocolatesweeper.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ChocolateSweeperActivity extends Cocos2dxActivity {
  public static final int GOOGLE_API_CONNECTION_REQUEST_CODE = 2000;
  public static final int LEADERBOARD_REQUEST_CODE = 2001;
  public static final int RETRIEVE_SAVEDATA_REQUEST_CODE = 2002;
  /**
   * Facebook and Twitter shares each get a half-open range 65536 codes wide; the share id is added
   * to the range start, so Facebook id 3 uses 65539 and Twitter id 3 uses 131075, and the two
   * ranges never overlap.
   */
  public static final int FACEBOOK_SHARE_REQUEST_CODE_START = 65536;
  public static final int FACEBOOK_SHARE_REQUEST_CODE_END = 131072;
  public static final int TWITTER_SHARE_REQUEST_CODE_START = 131072;
  public static final int TWITTER_SHARE_REQUEST_CODE_END = 196608;

  UnityAdsController unityAdsController;
  MoPubNativeAdsController moPubNativeAdsController;
  GooglePlayLeaderboardController googlePlayLeaderboardController;
  FacebookController facebookController;
  TwitterController twitterController;
  SoundManager soundManager;

  ChocolateSweeperBilling billing = null;
  AlarmManager alarmManager;
  /**
   * Used as the notification id, pre-incremented on each schedule so the first notification gets
   * id 1.
   */
  int notificationCounter = 0;

  /**
   * Created lazily on the first acquire and reused afterwards, so repeated acquire calls do not
   * create extra locks.
   */
  private PowerManager.WakeLock networkWakeLock = null;
  private PowerManager.WakeLock precomputeWakeLock = null;

  private native void initChocolateSweeper();

  private static native void loadPuzzle(String puzzleString);

  CheckPurchasesRunnable purchaseCheckRunnable;
  /**
   * Set by onResume before the check thread starts and cleared by checkPurchasesBeingProceeded
   * when the restore returns, so resuming during a check does not start a second thread.
   */
  boolean purchaseCheckStarted;
  /**
   * True when the activity was started with a data URI other than the one remembered at the last
   * quit; cleared by quit.
   */
  private boolean launchedFromBrowser;

  /**
   * Moves the purchase restore off the main thread, because ChocolateSweeperBilling waits for its
   * connection by sleeping in a loop.
   */
  class CheckPurchasesRunnable implements Runnable {
    ChocolateSweeperActivity activity;

    CheckPurchasesRunnable(ChocolateSweeperActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.checkPurchasesBeingProceeded();
    }
  }

  /**
   * Carries the alert arguments to the UI thread when ShowAlert is called from another thread.
   */
  class ShowAlertRunnable implements Runnable {
    ChocolateSweeperActivity activity;
    String title;
    String message;

    ShowAlertRunnable(ChocolateSweeperActivity activity, String title, String message) {
      this.activity = activity;
      this.title = title;
      this.message = message;
    }

    @Override
    public void run() {
      activity.ShowAlert(this.title, this.message);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    unityAdsController = new UnityAdsController(this);
    moPubNativeAdsController = new MoPubNativeAdsController(this);
    googlePlayLeaderboardController = new GooglePlayLeaderboardController(this);
    facebookController = new FacebookController(this);
    twitterController = new TwitterController(this);
    soundManager = new SoundManager(this);

    alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

    // Constructing the billing helper also starts its Play Billing connection, so that connection
    // is already in progress before the first purchase check in onResume.
    this.billing = new ChocolateSweeperBilling(this);

    initChocolateSweeper();

    new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    this.purchaseCheckRunnable = new CheckPurchasesRunnable(this);
    this.purchaseCheckStarted = false;

    // If the launch URI equals the one quit() stored, its puzzle was already loaded in this
    // process, so DONE is set to keep handleIntent from loading it again; any other URI marks a
    // browser launch.
    Uri uriLaunch = getIntent().getData();
    if (uriLaunch != null) {
      Uri uri = ((ChocolateSweeperApplication)getApplication()).getLaunchUri();
      if (uri != null && uriLaunch.compareTo(uri) == 0)
        getIntent().putExtra("com.taldalio.chocolatesweeper.DONE", true);
      else this.launchedFromBrowser = true;
    }
  }

  // Makes the status and navigation bars transparent
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void applyTransparentBars () {
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the transparent status and navigation bar
    // colours set below take effect.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

    // add translucent navigation flag
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    // set status bar color to transparent color
    getWindow().setStatusBarColor(Color.TRANSPARENT);

    // set navigation bar color to transparent color
    getWindow().setNavigationBarColor(Color.TRANSPARENT);
  }

  @Override
  protected void onResume() {
    this.unityAdsController.onResume();

    super.onResume();

    // Lay out behind the system bars
    int nUIOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    getWindow().getDecorView().setSystemUiVisibility(nUIOptions);

    // API 21 and later get fully transparent bars; older versions fall back to the translucent
    // status and navigation flags.
    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
      applyTransparentBars();
    }
    else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    // This runs on every resume, but the DONE extra set by handleIntent keeps the same intent's
    // puzzle from loading twice.
    handleIntent(getIntent());

    if (!this.purchaseCheckStarted) {
      this.purchaseCheckStarted = true;
      new Thread(this.purchaseCheckRunnable).start();
    }
  }

  /**
   * Loads a puzzle from the URI query unless the path contains cs/preview/game, the query is null
   * or empty, or the intent already has DONE; for example, a query "abc" on an unmarked intent
   * calls loadPuzzle("abc") once.
   */
  private void handleIntent(Intent intent) {
    Uri uri = intent.getData();

    if (uri != null && !uri.getPath().contains("cs/preview/game")) {
      String query = uri.getQuery();

      if (query != null && !query.isEmpty() && !intent.hasExtra("com.taldalio.chocolatesweeper.DONE")) {
        // DONE is set before loadPuzzle runs, so later resumes that see the same Intent object
        // skip it.
        intent.putExtra("com.taldalio.chocolatesweeper.DONE", true);
        loadPuzzle(query);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == GOOGLE_API_CONNECTION_REQUEST_CODE) {
      if (resultCode == RESULT_OK)
        GooglePlayLeaderboardController.onResolutionSucceeded();
      else GooglePlayLeaderboardController.onResolutionFailed();
    }
    else if (requestCode == RETRIEVE_SAVEDATA_REQUEST_CODE) {
      GooglePlayLeaderboardController.onSelectSaveDataForRetrieve(data);
    }
    else if (FACEBOOK_SHARE_REQUEST_CODE_START <= requestCode && requestCode < FACEBOOK_SHARE_REQUEST_CODE_END) {
      if (resultCode == RESULT_OK) {
        Bundle extra = data.getExtras();
        if (extra.containsKey("com.facebook.platform.extra.DID_COMPLETE")) {
          if (extra.getBoolean("com.facebook.platform.extra.DID_COMPLETE") == true)
            SNSController.onShareSucceeded(requestCode - FACEBOOK_SHARE_REQUEST_CODE_START);
          else SNSController.onShareCanceled(requestCode - FACEBOOK_SHARE_REQUEST_CODE_START);
        }
      else if (extra.containsKey("com.facebook.platform.protocol.RESULT_ARGS")) {
          Bundle result = extra.getBundle("com.facebook.platform.protocol.RESULT_ARGS");
          if (result.getBoolean("didComplete") == true)
            SNSController.onShareSucceeded(requestCode - FACEBOOK_SHARE_REQUEST_CODE_START);
          else SNSController.onShareCanceled(requestCode - FACEBOOK_SHARE_REQUEST_CODE_START);
        }
      else
        SNSController.onShareSucceeded(requestCode - FACEBOOK_SHARE_REQUEST_CODE_START);
      }
      else SNSController.onShareCanceled(requestCode - FACEBOOK_SHARE_REQUEST_CODE_START);
    }
    else if (TWITTER_SHARE_REQUEST_CODE_START <= requestCode && requestCode < TWITTER_SHARE_REQUEST_CODE_END) {
      if (resultCode == RESULT_OK)
        SNSController.onShareSucceeded(requestCode - TWITTER_SHARE_REQUEST_CODE_START);
      else {
        PackageManager pm = this.getPackageManager();
        try {
          PackageInfo pi = pm.getPackageInfo("com.twitter.android", 0);
          String s = pi.toString();

          if (s.equals("com.twitter.android"))
            SNSController.onShareSucceeded(requestCode - TWITTER_SHARE_REQUEST_CODE_START);
          else SNSController.onShareCanceled(requestCode - TWITTER_SHARE_REQUEST_CODE_START);
        }
        catch (PackageManager.NameNotFoundException ex) {
          SNSController.onShareSucceeded(requestCode - TWITTER_SHARE_REQUEST_CODE_START);
        }
      }
    }
    else super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroy() {
    this.moPubNativeAdsController.onDestroy();

    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // getIntent() still returns the original intent here, so the new intent is passed to
    // handleIntent directly so that its puzzle is loaded.
    super.onNewIntent(intent);

    handleIntent(intent);
  }

  /**
   * The lock is not reference counted, so one release undoes any number of acquires; each acquire
   * restarts a 60 s timeout after which the lock frees itself.
   */
  public void AcquireWakeLockForNetwork() {
    if (networkWakeLock == null) {
      PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      networkWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChocolateSweeper:Network");
      networkWakeLock.setReferenceCounted(false);
    }

    networkWakeLock.acquire(60000L);
  }

  /**
   * Same scheme as the network lock, but with a 300 s timeout.
   */
  public void AcquireWakeLockForPrecompute() {
    if (precomputeWakeLock == null) {
      PowerManager manager = (PowerManager)getSystemService(Context.POWER_SERVICE);
      precomputeWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChocolateSweeper:Precompute");
      precomputeWakeLock.setReferenceCounted(false);
    }

    precomputeWakeLock.acquire(300000L);
  }

  /**
   * release() throws when the lock is not held, for example after its timeout has expired; the
   * empty catch lets such a late or repeated release pass silently.
   */
  public void ReleaseWakeLockForNetwork() {
    try {
      if (networkWakeLock != null) {
        networkWakeLock.release();
      }
    }
    catch (Exception ex) {
    }
  }

  public void ReleaseWakeLockForPrecompute() {
    try {
      if (this.precomputeWakeLock != null) {
        this.precomputeWakeLock.release();
      }
    }
    catch (Exception ex) {
    }
  }

  /**
   * AlarmManager.cancel matches the PendingIntent by receiver class and request code 0, not by
   * extras, so this rebuilt intent cancels the alarm set by CreateLocalNotification; cancelAll
   * then removes notifications already shown.
   */
  public void ClearAllLocalNotification() {
    Intent notificationIntent = new Intent(this, NotificationReceiver.class);
    PendingIntent pending = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    this.alarmManager.cancel(pending);

    NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    manager.cancelAll();
  }

  public boolean isLaunchedFromBrowser() {
    return this.launchedFromBrowser;
  }

  /**
   * True if the device reports distinct multitouch or the jazzhand feature.
   */
  public boolean isMultitouchSupported() {
    PackageManager packageManager = this.getPackageManager();
    return (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT)
      || packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND));
  }

  public static int TestFunc(String str) {
    return 0;
  }

  public int GetWindowInsetBottom() {
    return this.getGLSurfaceView().getWindowInsetBottom();
  }

  public int GetWindowInsetTop() {
    return this.getGLSurfaceView().getWindowInsetTop();
  }

  public int GetWindowInsetLeft() {
    return this.getGLSurfaceView().getWindowInsetLeft();
  }

  public int GetWindowInsetRight() {
    return this.getGLSurfaceView().getWindowInsetRight();
  }

  public String GetDocumentDirectory() {
    return Cocos2dxHelper.getCocos2dxWritablePath();
  }

  /**
   * Any exception from parsing or starting the activity, such as having no app that can view the
   * URL, yields false instead of propagating.
   */
  public boolean OpenURL(String url) {
    try {
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));
      startActivity(i);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
   * opens it in its own task.
   */
  public boolean OpenMarket(String url) {
    try {
      Intent updateIntent = new Intent(Intent.ACTION_VIEW);
      updateIntent.setData(Uri.parse(url));
      updateIntent.addFlags(0
        | Intent.FLAG_ACTIVITY_NO_HISTORY
        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

      startActivity(updateIntent);
      return true;
    }
    catch (Exception ex) {
      String webURL = url.replace("market://", "http://play.google.com/store/apps/");
      return OpenURL(webURL);
    }
  }

  /**
   * Clipboard work runs only on the main thread; calls from other threads repost themselves with
   * runOnUiThread and take the first branch there.
   */
  public void CopyURLtoClipboard(final String url) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // Before Honeycomb only the text clipboard exists; later versions store the URL as a URI
      // clip labelled "URI".
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        android.text.ClipboardManager clipboardmanager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardmanager.setText(url);
      }
      else {
        android.content.ClipboardManager clipboardmanager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newUri(this.getContentResolver(), "URI", Uri.parse(url));
        clipboardmanager.setPrimaryClip(data);
      }
    }
    else {
      this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          CopyURLtoClipboard(url);
        }
      });
    }
  }

  public String GetCurrentLanguage() {
    return Cocos2dxHelper.getCurrentLanguage();
  }

  /**
   * Joins the literal prefix, Build.MODEL and, when present, Build.SERIAL with no separators.
   */
  public String GetDeviceIdString() {
    StringBuilder sb = new StringBuilder();
    String model = Build.MODEL;
    String serial = Build.SERIAL;

    sb.append("android_id");
    sb.append(model);
    if (serial != null) {
      sb.append(serial);
    }
    return sb.toString();
  }

  public String GetDeviceModel() {
    return Build.BRAND + " " + Build.MODEL;
  }

  public String GetAppVer() {
    PackageInfo packageInfo;
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    }
    catch (Exception e) {
      // A failed package lookup returns "Unknown" instead of propagating the exception.
      return "Unknown";
    }
    return packageInfo.versionName;
  }

  /**
   * A display with width >= height counts as landscape, so a square one does too. For example,
   * landscape at ROTATION_0 returns 1 and portrait at ROTATION_90 returns 3. ROTATION_180 and
   * unknown rotations behave like ROTATION_90, and ROTATION_270 like ROTATION_0.
   */
  public int getDeviceOrientation() {
    Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    int rotation = display.getRotation();
    int width = display.getWidth();
    int height = display.getHeight();

    boolean landscape = false;
    if (width >= height) {
      landscape = true;
    }

    switch (rotation) {
    case Surface.ROTATION_0:
      if (landscape) return 1;
      else return 0;
    case Surface.ROTATION_90:
      if (landscape) return 2;
      else return 3;
    case Surface.ROTATION_180:
      if (landscape) return 2;
      else return 3;
    case Surface.ROTATION_270:
      if (landscape) return 1;
      else return 0;
    default:
      if (landscape) return 2;
      else return 3;
    }
  }

  /**
   * A null title leaves the dialog untitled; off the main thread the call is reposted as a
   * ShowAlertRunnable, because the dialog has to be built on the UI thread.
   */
  public void ShowAlert(String title, String message) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);

      if (title != null) {
        builder.setTitle(title);
      }

      builder.setMessage(message);
      builder.setPositiveButton("OK", null);
      builder.show();
    }
    else {
      this.runOnUiThread(new ShowAlertRunnable(this, title, message));
    }
  }

  public String GetOSName() {
    return "Android " + Build.VERSION.RELEASE;
  }

  /**
   * The notification is built now but posted later by NotificationReceiver when the alarm fires;
   * timeinSecond 1.5 gives a 1500 ms delay on the elapsed-realtime clock.
   */
  public void CreateLocalNotification(String title, String message, float timeinSecond) {
    long currentTime = System.currentTimeMillis();
    long delayTime = (long)(timeinSecond * 1000);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    builder.setSmallIcon(R.mipmap.icon);
    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
    builder.setContentText(message);
    builder.setContentTitle(title);
    builder.setShowWhen(true);
    // The displayed time is wall-clock time plus the same delay, so it matches the moment the
    // alarm is due.
    builder.setWhen(currentTime + delayTime);
    builder.setOnlyAlertOnce(true);
    builder.setAutoCancel(true);

    Notification notification = builder.build();

    Intent notificationIntent = new Intent(this, NotificationReceiver.class);
    notificationIntent.putExtra(NotificationReceiver.EXTRA_NOTIFICATION_ID, ++notificationCounter);
    notificationIntent.putExtra(NotificationReceiver.EXTRA_NOTIFICATION, notification);

    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent with replaced extras
    // on every call, so a new schedule replaces the pending alarm. That same match lets
    // ClearAllLocalNotification cancel it.
    PendingIntent pending = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    long futureInMillis = SystemClock.elapsedRealtime() + delayTime;
    this.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pending);
  }

  public boolean hasPendingPurchases() {
    return this.billing.hasPendingPurchases();
  }

  public boolean purchaseItem(int id, String userInfo) {
    return this.billing.launchPurchaseFlow(id, userInfo);
  }

  public String[] queryInAppPurchaseItems() {
    return this.billing.getItemPrices();
  }

  /**
   * Runs on the check thread; clearing the flag only after restorePurchases returns lets the next
   * onResume start a new check.
   */
  public void checkPurchasesBeingProceeded() {
    this.billing.restorePurchases();
    this.purchaseCheckStarted = false;
  }

  /**
   * The URI is remembered only when its puzzle was loaded (DONE set), so a later launch with the
   * same URI in this process is neither reloaded nor treated as a browser launch.
   */
  public void quit() {
    this.launchedFromBrowser = false;

    Intent intent = getIntent();

    if (intent.hasExtra("com.taldalio.chocolatesweeper.DONE")) {
      ((ChocolateSweeperApplication)getApplication()).setLaunchUri(intent.getData());
    }

    finish();
  }
}
