/*
 * Covers Play Games through GooglePlayLeaderboardController: silent and interactive sign-in, the
 * Play services error dialog, scores, achievements and saved games. Player state lives in the
 * Games and GoogleSignIn libraries, so tests sign a player in or out there and then read the
 * stored scores, achievements and snapshots. Activities started for a result are completed by
 * feeding results back to the activity, which routes them by request code.
 */
package com.taldalio.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 10 to 12: Play Games sign-in, scores and achievements, saved games. */
public class PlayGamesTest extends GameTestBase {
  /**
   * Returns the next activity started for a result and removes it from the shadow's list. It
   * returns null when none was started.
   */
  private ShadowActivity.IntentForResult nextStarted(ChocolateSweeperActivity activity) {
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  @Test
  public void silentSignInFailsThenInteractiveSignInCompletes() {
    // With no player signed in, the silent sign-in at launch fails once and opens no screen.
    ChocolateSweeperActivity activity = launch(null);
    GooglePlayLeaderboardController games = activity.googlePlayLeaderboardController;
    assertEquals(1, count("onConnectionFailed"));
    assertNull(nextStarted(activity));

    games.signIn();
    ShadowActivity.IntentForResult signInScreen = nextStarted(activity);
    assertEquals(ChocolateSweeperActivity.GOOGLE_API_CONNECTION_REQUEST_CODE, signInScreen.requestCode);
    // The player is signed in before the result arrives, so the completion finds "p1".
    GoogleSignIn.signInPlayer("p1");
    shadowOf(activity).receiveResult(signInScreen.intent, Activity.RESULT_OK, null);

    assertEquals(1, count("onConnectionCompleted"));
    assertEquals("p1", games.getUserId());
    games.signOut();
    assertFalse(games.isSignedIn());
  }

  @Test
  public void cancelledSignInScreenReportsFailure() {
    ChocolateSweeperActivity activity = launch(null);
    activity.googlePlayLeaderboardController.signIn();
    // A cancelled sign-in screen shows the alert, reports a second failure and does not reopen the
    // screen.
    shadowOf(activity).receiveResult(nextStarted(activity).intent, Activity.RESULT_CANCELED, null);

    assertEquals("Could not sign-in. Please try again later.",
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertEquals(2, count("onConnectionFailed"));
    assertNull(nextStarted(activity));
  }

  @Test
  public void cancelledPlayServicesDialogLetsSignInStartAgain() {
    // A non-success status makes signIn show the Play services dialog instead of the sign-in
    // screen.
    GoogleApiAvailability.getInstance().reportStatus(2);
    ChocolateSweeperActivity activity = launch(null);
    activity.googlePlayLeaderboardController.signIn();
    assertNull(nextStarted(activity));
    // Cancelling that dialog reports a failure and must not block a later sign-in, which then
    // opens the screen normally.
    ShadowAlertDialog.getLatestAlertDialog().cancel();
    idle();
    assertEquals(2, count("onConnectionFailed"));

    GoogleApiAvailability.getInstance().reportStatus(ConnectionResult.SUCCESS);
    activity.googlePlayLeaderboardController.signIn();
    assertEquals(ChocolateSweeperActivity.GOOGLE_API_CONNECTION_REQUEST_CODE, nextStarted(activity).requestCode);
  }

  @Test
  public void scoresAndAchievementsAreKeptOnlyWhileSignedIn() {
    // Signing the player in before launch lets the silent sign-in at launch complete.
    GoogleSignIn.signInPlayer("p1");
    ChocolateSweeperActivity activity = launch(null);
    GooglePlayLeaderboardController games = activity.googlePlayLeaderboardController;
    assertEquals(1, count("onConnectionCompleted"));

    games.submitScore("board", 120);
    games.setAchievementSteps("steps", 3);
    games.completeAchievement("done");
    games.showLeaderboard("board");
    assertEquals(ChocolateSweeperActivity.LEADERBOARD_REQUEST_CODE, nextStarted(activity).requestCode);

    // After signing out, scores, achievements and leaderboards are ignored. The stored score stays
    // 120, "later" is never unlocked and no leaderboard opens.
    games.signOut();
    games.submitScore("board", 500);
    games.completeAchievement("later");
    games.showLeaderboard("board");
    assertNull(nextStarted(activity));

    Games.Player player = Games.player("p1");
    assertEquals(Long.valueOf(120), player.scores.get("board"));
    assertEquals(Integer.valueOf(3), player.achievementSteps.get("steps"));
    assertEquals("[done]", player.unlockedAchievements.toString());
  }

  @Test
  public void savedGameIsWrittenPickedAndReadBack() {
    GoogleSignIn.signInPlayer("p1");
    ChocolateSweeperActivity activity = launch(null);
    GooglePlayLeaderboardController games = activity.googlePlayLeaderboardController;
    byte[] data = { 1, 2, 3 };

    // A save reports true and stores the snapshot under the given name. Its description is the
    // brand and model followed by the user id.
    games.saveUserData("slot", "42", data, 7);
    assertEquals(true, lastArgs("onSaveDataResult").get(0));
    Snapshot saved = Games.player("p1").snapshots.get("slot");
    assertEquals(Build.BRAND + " " + Build.MODEL + " (User ID:42)", saved.getMetadata().getDescription());

    games.retrieveUserData();
    ShadowActivity.IntentForResult picker = nextStarted(activity);
    assertEquals(ChocolateSweeperActivity.RETRIEVE_SAVEDATA_REQUEST_CODE, picker.requestCode);
    // The picker's result carries the chosen snapshot's metadata under this extra, which is used
    // to read the data back.
    Intent picked = new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", saved.getMetadata());
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
    assertArrayEquals(data, (byte[])lastArgs("onRetrieveSaveData").get(0));

    // A cancelled picker and a result without the metadata extra both report null data.
    activity.onActivityResult(ChocolateSweeperActivity.RETRIEVE_SAVEDATA_REQUEST_CODE, Activity.RESULT_CANCELED, null);
    assertNull(lastArgs("onRetrieveSaveData").get(0));
    activity.onActivityResult(ChocolateSweeperActivity.RETRIEVE_SAVEDATA_REQUEST_CODE, Activity.RESULT_OK, new Intent());
    assertNull(lastArgs("onRetrieveSaveData").get(0));

    // Signed out, a save reports false and a retrieve reports at once without a picker. That makes
    // 4 retrieve reports (1 picked, 2 null, 1 signed out) and 2 save reports.
    games.signOut();
    games.saveUserData("slot", "42", data, 8);
    assertEquals(false, lastArgs("onSaveDataResult").get(0));
    games.retrieveUserData();
    assertEquals(4, count("onRetrieveSaveData"));
    assertEquals(2, count("onSaveDataResult"));
  }
}
