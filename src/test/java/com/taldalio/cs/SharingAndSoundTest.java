/*
 * Checks the share controllers and the sound manager. A share starts an activity for a result, and
 * the outcome routed back through onActivityResult is reported to the game as success or cancel
 * under the id the share was started with. The sound manager requests and releases music audio
 * focus and turns focus changes into native calls.
 */
package com.taldalio.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Bundle;

import com.taldalio.cs.nativelib.NativeLibrary;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;

/** Jobs 13 to 15: sharing on Facebook and Twitter, and audio focus. */
public class SharingAndSoundTest extends GameTestBase {
  /**
   * Returns both records as one string and then clears the native record, so each check sees only
   * the latest result.
   */
  private static String shares() {
    String all = NativeLibrary.calls("onShareSucceeded") + " " + NativeLibrary.calls("onShareCanceled");
    NativeLibrary.clear();
    return all;
  }

  @Test
  public void facebookShareReportsByTheResultRules() {
    ChocolateSweeperActivity activity = launch(null);
    // The Facebook share carries only the URL as its text, without the message.
    activity.facebookController.shareURL(3, "https://example.org/p", "msg");
    ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(65539, share.requestCode);
    assertEquals("https://example.org/p", share.intent.getStringExtra(Intent.EXTRA_TEXT));

    Bundle didComplete = new Bundle();
    didComplete.putBoolean("didComplete", true);
    // A DID_COMPLETE boolean decides on its own. Otherwise, a RESULT_ARGS bundle counts as
    // complete only if its "didComplete" is true. A result with neither extra counts as success.
    Intent[] results = {
      new Intent().putExtra("com.facebook.platform.extra.DID_COMPLETE", true),
      new Intent().putExtra("com.facebook.platform.extra.DID_COMPLETE", false),
      new Intent().putExtra("com.facebook.platform.protocol.RESULT_ARGS", didComplete),
      new Intent().putExtra("com.facebook.platform.protocol.RESULT_ARGS", new Bundle()),
      new Intent().putExtras(new Bundle()),
    };
    String[] expected = {
      "[onShareSucceeded(3)] []", "[] [onShareCanceled(3)]", "[onShareSucceeded(3)] []",
      "[] [onShareCanceled(3)]", "[onShareSucceeded(3)] []",
    };
    // Clears what launch and the share start recorded.
    shares();
    for (int i = 0; i < results.length; i++) {
      activity.onActivityResult(65539, Activity.RESULT_OK, results[i]);
      assertEquals(expected[i], shares());
    }
    // A cancelled result is reported as a cancel whatever its data.
    activity.onActivityResult(65539, Activity.RESULT_CANCELED, null);
    assertEquals("[] [onShareCanceled(3)]", shares());
  }

  @Test
  public void twitterShareReportsByTheResultRules() {
    ChocolateSweeperActivity activity = launch(null);
    activity.twitterController.shareURL(5, "https://example.org/p", "msg");
    ShadowActivity.IntentForResult composer = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(131077, composer.requestCode);
    // The Twitter text is the message, a space, then the URL.
    assertEquals("msg https://example.org/p", composer.intent.getStringExtra(Intent.EXTRA_TEXT));
    shares();

    // RESULT_CANCELED counts as success while the Twitter app is not installed. It is reported as
    // a cancel only once that package exists.
    activity.onActivityResult(131077, Activity.RESULT_OK, null);
    assertEquals("[onShareSucceeded(5)] []", shares());
    activity.onActivityResult(131077, Activity.RESULT_CANCELED, null);
    assertEquals("[onShareSucceeded(5)] []", shares());
    PackageInfo twitter = new PackageInfo();
    twitter.packageName = "com.twitter.android";
    shadowOf(activity.getPackageManager()).installPackage(twitter);
    activity.onActivityResult(131077, Activity.RESULT_CANCELED, null);
    assertEquals("[] [onShareCanceled(5)]", shares());

    // Text that is not a URL is reported as a cancel at once and starts no activity.
    activity.twitterController.shareURL(5, "not a url", "msg");
    assertEquals("[] [onShareCanceled(5)]", shares());
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
  }

  @Test
  public void audioFocusIsRequestedReleasedAndReported() {
    ChocolateSweeperActivity activity = launch(null);
    SoundManager sound = activity.soundManager;
    ShadowAudioManager audio = shadowOf((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE));

    // The request succeeds for the music stream with the sound manager as listener, and release
    // abandons focus with that same listener.
    assertTrue(sound.requestFocus());
    assertEquals(sound, audio.getLastAudioFocusRequest().listener);
    assertEquals(AudioManager.STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);
    sound.releaseFocus();
    assertEquals(sound, audio.getLastAbandonedAudioFocusListener());

    assertFalse(sound.isPlayingMusic());
    // isPlayingMusic follows AudioManager's music-active state.
    audio.setIsMusicActive(true);
    assertTrue(sound.isPlayingMusic());

    // AUDIOFOCUS_GAIN maps to onFocusGained and AUDIOFOCUS_LOSS_TRANSIENT to onFocusLost, while
    // the value 0 produces no call.
    NativeLibrary.clear();
    sound.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    sound.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
    sound.onAudioFocusChange(0);
    assertEquals("[onFocusGained(), onFocusLost()]", NativeLibrary.all().toString());
  }
}
