/*
 * Exercises the ad paths through the activity's controllers: Unity rewarded video, MoPub native
 * ads and AdMob custom formats loaded as a MoPub custom event. Ads are placed in the ad libraries'
 * queues before the activity launches or loads. Results are then read from the NativeLibrary call
 * record, whose argument order mirrors what the game receives. Native graphics mode is enabled so
 * that Bitmap decodes real pixels, which lets icon bytes be compared exactly. Retry timing is read
 * from the main looper's next scheduled task.
 */
package com.taldalio.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.taldalio.cs.nativelib.NativeLibrary;
import com.unity3d.ads.UnityAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Jobs 16 to 18: rewarded video, the MoPub native ad, and AdMob through MoPub. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest extends GameTestBase {
  /**
   * Holds the generated icon file, which JUnit deletes after each test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Writes a 2x3 fully opaque red ARGB PNG and returns its file URI, so icon loading succeeds
   * without any network. TemporaryFolder.newFile throws if "icon.png" already exists, so this
   * helper can be called at most once per test.
   */
  private String redIconUrl() throws Exception {
    BufferedImage image = new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB);
    for (int x = 0; x < 2; x++) {
      for (int y = 0; y < 3; y++) {
        image.setRGB(x, y, 0xffff0000);
      }
    }
    File file = folder.newFile("icon.png");
    ImageIO.write(image, "png", file);
    return Uri.fromFile(file).toString();
  }

  /**
   * Returns the milliseconds from now until the main looper's next delayed task. It is exact only
   * while the clock has not moved since that task was scheduled.
   */
  private static long nextRetryIn() {
    return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
  }

  @Test
  public void rewardedVideoReportsAvailabilityResultsAndErrors() {
    ChocolateSweeperActivity activity = launch(null);
    UnityAdsController ads = activity.unityAdsController;
    ads.requestRewardedVideo();
    idle();
    // The record must hold exactly one false availability report, so pausing and resuming does not
    // report availability again.
    controller.pause().resume();
    assertEquals("[onRewardedVideoAbailable(false)]", NativeLibrary.calls("onRewardedVideoAbailable").toString());

    // Two ads are queued for the placement. The first finishes with the default state, reported as
    // true, and the second is skipped, reported as false.
    UnityAds.placeAd("rewardedVideoZone");
    UnityAds.placeAd("rewardedVideoZone", UnityAds.FinishState.SKIPPED);
    for (int i = 0; i < 2; i++) {
      ads.requestRewardedVideo();
      idle();
      ads.showRewardedVideo();
      idle();
    }
    assertEquals(2, NativeLibrary.calls("onRewardedVideoAbailable").stream().filter(c -> c.args.get(0).equals(true)).count());
    assertEquals("[onRewardedVideoFinished(true), onRewardedVideoFinished(false)]",
      NativeLibrary.calls("onRewardedVideoFinished").toString());

    // With the queue empty, showing reports an error instead of a result.
    ads.showRewardedVideo();
    idle();
    assertEquals("[onRewardedVideoError(true)]", NativeLibrary.calls("onRewardedVideoError").toString());
    // Calling this twice still leaves only one shown dialog, titled "Error", so a second call does
    // not stack another dialog.
    ads.showRewardedVideoError();
    ads.showRewardedVideoError();
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void nativeAdIconsReachTheGame() throws Exception {
    StaticNativeAd ad = new StaticNativeAd() {};
    ad.setTitle("Title");
    ad.setText("Text");
    ad.setCallToAction("Install");
    ad.setStarRating(4.5);
    ad.setIconImageUrl(redIconUrl());
    ad.setPrivacyInformationIconClickThroughUrl("https://example.org/privacy");
    // The ad is placed before launch so that the controller's first load finds it.
    MoPubNative.placeAd(ad);
    ChocolateSweeperActivity activity = launch(null);

    // The load is started off the UI thread, and its result reaches the game only once the main
    // looper runs.
    Thread other = new Thread(() -> activity.moPubNativeAdsController.loadNativeAd());
    other.start();
    other.join();
    idle();

    // Argument layout: 0 is the NativeAd, 1 to 4 are title, text, call to action and rating, 5
    // holds the icon's pixel bytes, 6 and 7 its width and height, and 9 the privacy URL.
    List<Object> args = lastArgs("onNativeAdLoaded");
    assertEquals("[Title, Text, Install, 4.5]", args.subList(1, 5).toString());
    // The expected bytes are taken from an Android Bitmap so that they follow its pixel buffer
    // order. 2x3 pixels at 4 bytes each make 24 bytes.
    Bitmap red = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
    red.eraseColor(Color.RED);
    ByteBuffer redPixels = ByteBuffer.allocate(24);
    red.copyPixelsToBuffer(redPixels);
    assertArrayEquals(redPixels.array(), (byte[])args.get(5));
    assertEquals("[2, 3, 0, https://example.org/privacy]", args.subList(6, 10).toString());
    assertEquals("[20, 20, 0]", args.subList(11, 14).toString());

    NativeAd nativeAd = (NativeAd)args.get(0);
    activity.moPubNativeAdsController.onPrivacyIconClicked(nativeAd);
    idle();
    assertEquals(Uri.parse("https://example.org/privacy"), shadowOf(activity).getNextStartedActivity().getData());
    // The game receives the ad, the event name and the GL surface view, in that order.
    activity.moPubNativeAdsController.callbackEventHandlerFromUiThread(nativeAd, "click");
    idle();
    assertEquals("[" + nativeAd + ", click, " + activity.getGLSurfaceView() + "]",
      NativeLibrary.calls("callbackEventHandler").get(0).args.toString());
    // Tearing down the activity releases the native side exactly once.
    controller.pause().stop().destroy();
    assertEquals(1, count("destroyJNI"));
  }

  @Test
  public void failuresAreRetriedOnScheduleThenReported() throws Exception {
    // The icon at a web URL fails to load in the test, so every attempt with badIcon fails.
    // noPrivacy is placed only after the retries are used up.
    StaticNativeAd noPrivacy = new StaticNativeAd() {};
    noPrivacy.setIconImageUrl(redIconUrl());
    StaticNativeAd badIcon = new StaticNativeAd() {};
    badIcon.setIconImageUrl("https://example.org/icon.png");
    MoPubNative.placeAd(badIcon);
    ChocolateSweeperActivity activity = launch(null);

    activity.moPubNativeAdsController.loadNativeAd();
    idle();
    // The first attempt is followed by five retries at 1, 3, 5, 25 and 60 seconds. The failure
    // reaches the game only after the last one, never while a retry is still pending.
    for (long delay : new long[] { 1000, 3000, 5000, 25000, 60000 }) {
      assertEquals(0, count("onNativeAdLoadFailed"));
      assertEquals(delay, nextRetryIn());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
    }
    assertEquals(1, count("onNativeAdLoadFailed"));

    // After giving up, the controller still loads when asked again.
    MoPubNative.placeAd(noPrivacy);
    activity.moPubNativeAdsController.loadNativeAd();
    idle();
    String call = NativeLibrary.calls("onNativeAdLoaded").get(0).toString();
    // Missing strings arrive as null and a missing rating as -1.0. Without a privacy URL, the
    // three trailing ints are 0 0 0 instead of 20, 20, 0.
    assertTrue(call, call.endsWith(", null, null, null, -1.0, byte[24], 2, 3, 0, null, null, 0, 0, 0)"));
  }

  @Test
  public void adMobCustomFormatAdComesThroughMoPub() throws Exception {
    // The extras name the ad unit and format that AdMobNativeCustomEvent requests, and they match
    // the ad queued in AdLoader.
    Map<String, String> extras = new HashMap<>();
    extras.put("adunitid", "unit");
    extras.put("templateid", "format");
    MoPubNative.placeCustomEvent(AdMobNativeCustomEvent.class.getName(), extras);
    AdLoader.placeAd("unit", new NativeCustomFormatAd("format").putText("title", "AdMob").putText("text", "Text")
      .putText("calltoaction", "Open").putImage("icon", Uri.parse(redIconUrl())));
    ChocolateSweeperActivity activity = launch(null);

    activity.moPubNativeAdsController.loadNativeAd();
    idle();

    List<Object> args = lastArgs("onNativeAdLoaded");
    // No "starrating" asset was given, so the game sees -1.0. The icon's 2x3 size shows that the
    // image URL was loaded.
    assertTrue(((NativeAd)args.get(0)).getBaseNativeAd() instanceof AdMobNativeAd);
    assertEquals("[AdMob, Text, Open, -1.0]", args.subList(1, 5).toString());
    assertEquals("[2, 3]", args.subList(6, 8).toString());
  }

  @Test
  public void adMobFailuresReachMoPubAndAreRetried() {
    ChocolateSweeperActivity activity = launch(null);
    List<Object> reported = new ArrayList<>();
    CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
      @Override
      public void onNativeAdLoaded(BaseNativeAd nativeAd) {
        reported.add(nativeAd);
      }

      @Override
      public void onNativeAdFailed(NativeErrorCode errorCode) {
        reported.add(errorCode);
      }
    };
    Map<String, String> extras = new HashMap<>();
    extras.put("adunitid", "unit");
    // Without a "templateid" extra, the request is refused as NETWORK_INVALID_REQUEST.
    new AdMobNativeCustomEvent().loadNativeAd(activity, listener, new HashMap<>(), extras);
    idle();
    assertEquals("[NETWORK_INVALID_REQUEST]", reported.toString());

    extras.put("templateid", "format");
    // With both extras present but no ad queued for the unit, the AdMob failure maps to
    // SERVER_ERROR_RESPONSE_CODE.
    new AdMobNativeCustomEvent().loadNativeAd(activity, listener, new HashMap<>(), extras);
    idle();
    assertEquals("[NETWORK_INVALID_REQUEST, SERVER_ERROR_RESPONSE_CODE]", reported.toString());

    // Through MoPub, the same failure is not sent to the game. It schedules the first retry 1000
    // ms later.
    MoPubNative.placeCustomEvent(AdMobNativeCustomEvent.class.getName(), extras);
    activity.moPubNativeAdsController.loadNativeAd();
    idle();
    assertNull(lastArgs("onNativeAdLoaded"));
    assertEquals(1000, nextRetryIn());
  }
}
