/*
 * Signs a player into Google Play Games and, once signed in, passes achievements, leaderboard
 * scores and saved-game snapshots to the game services, reporting each outcome to native code
 * through the static native callbacks at the bottom. Construction stores the new object in the
 * static instance and starts a silent sign-in at once. signIn and silentSignIn both run
 * startSignIn on the main thread, and the silentMode flag decides whether a failed attempt may
 * open resolution UI. The account field is the signed-in state: the achievement, score,
 * leaderboard, retrieveUserData and saveUserData calls check it, and the three client getters
 * build their clients from it lazily. Sign-in resolution and save selection are started with
 * startActivityForResult, and the static onResolution and onSelectSaveDataForRetrieve methods take
 * up their outcomes.
 */
package com.taldalio.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class GooglePlayLeaderboardController 
{
    /**
     * Last constructed controller; the static entry points act on it, so one must be constructed
     * before any of them is called.
     */
    private static GooglePlayLeaderboardController instance;

    private GoogleSignInClient signInClient;
    /**
     * Signed-in account, or null when signed out or not yet signed in; isSignedIn and getUserId
     * read it, and the cached clients below are built from it.
     */
    private GoogleSignInAccount account;
    private SnapshotsClient snapshotsClient;
    private LeaderboardsClient leaderboardsClient;
    private AchievementsClient achievementsClient;

    private Activity activity;
    /**
     * Set by silentSignIn and cleared by signIn, but read only when the sign-in task completes, so
     * the latest call before completion decides whether a failure may show UI.
     */
    private boolean silentMode = false;
    /**
     * True from the start of an attempt until it ends, and startSignIn ignores calls while it is
     * set; it stays set while a resolution is pending.
     */
    private boolean signInInProgress = false;
    /**
     * Set while a Play Services error dialog or the sign-in intent is open; a failure seen while
     * it is set is reported instead of resolved again.
     */
    private boolean resolutionInProgress = false;
    private Runnable signInRunnable = null;

    public GooglePlayLeaderboardController(Activity activity)
    {
        instance = this;
        this.activity = activity;

        // Games sign-in defaults plus email and the Drive app-folder scope, which the saved-games
        // snapshot API needs.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        builder.requestEmail();
        builder.requestScopes(Drive.SCOPE_APPFOLDER);
        GoogleSignInOptions options = builder.build();
        signInClient = GoogleSignIn.getClient(activity, options);
        signInRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    startSignIn();
                }
            };
        // The first attempt is silent, so a player who is not already signed in sees no UI until
        // signIn is called.
        silentSignIn();
    }

    /**
     * Lazily builds and caches the client for the current account; signOut clears the cache so the
     * next call binds to a new account.
     */
    private AchievementsClient getAchievementsClient()
    {
        if (achievementsClient == null) {
            achievementsClient = Games.getAchievementsClient(activity, account);
        }
        return achievementsClient;
    }

    private LeaderboardsClient getLeaderboardsClient()
    {
        if (leaderboardsClient == null) {
            leaderboardsClient = Games.getLeaderboardsClient(activity, account);
        }
        return leaderboardsClient;
    }

    private SnapshotsClient getSnapshotsClient()
    {
        if (snapshotsClient == null) {
            snapshotsClient = Games.getSnapshotsClient(activity, account);
        }
        return snapshotsClient;
    }

    /**
     * Package-level hook that forwards to the native failure callback; the sign-in callbacks here
     * also go through it.
     */
    static void reportConnectionFailed()
    {
        onConnectionFailed();
    }

    /**
     * Ends a resolution that did not succeed: clears both progress flags so a new attempt can
     * start, tells the player, then reports failure to native code.
     */
    public static void onResolutionFailed()
    {
        instance.resolutionInProgress = false;
        instance.signInInProgress = false;

        new AlertDialog.Builder(instance.activity)
            .setMessage("Could not sign-in. Please try again later.")
            .setNeutralButton(android.R.string.ok, null)
            .create()
            .show();

        onConnectionFailed();
    }

    /**
     * Clears both flags, which startSignIn requires before it will run, and starts a new
     * non-silent attempt.
     */
    public static void onResolutionSucceeded()
    {
        instance.resolutionInProgress = false;
        instance.signInInProgress = false;
        instance.signIn();
    }

    /**
     * Takes the intent from the saved-game picker and calls onRetrieveSaveData once on each path:
     * with the snapshot's bytes on success, or with null when the intent is null, lacks snapshot
     * metadata, the open fails or reading throws.
     */
    public static void onSelectSaveDataForRetrieve(Intent intent)
    {
        if (intent != null) {
            if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                SnapshotMetadata metadata = intent.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                // The most-recently-modified policy has the snapshots client settle conflicts
                // itself, so only getData is read here.
                instance.getSnapshotsClient().open(metadata, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnCompleteListener(instance.activity, new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                    {
                        @Override
                        public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                        {
                            if (task.isSuccessful()) {
                                Snapshot snapshot = task.getResult().getData();
                                try {
                                    onRetrieveSaveData(snapshot.getSnapshotContents().readFully());
                                }
                                catch (IOException e) {
                                    ((ChocolateSweeperActivity)instance.activity).ShowAlert(null, e.getLocalizedMessage());
                                    // After an alert with the read error, native code still gets
                                    // its callback, with null.
                                    onRetrieveSaveData(null);
                                }
                                // The snapshot is only read, so it is closed without committing;
                                // this runs after the native callback has returned.
                                instance.getSnapshotsClient().discardAndClose(snapshot);
                            }
                            else {
                                onRetrieveSaveData(null);
                            }
                        }
                    });
            }
            else {
                onRetrieveSaveData(null);
            }
        }
        else {
            onRetrieveSaveData(null);
        }
    }

    /**
     * Tries silentSignIn first. On failure, a silent or already-resolving attempt is reported as
     * failed; otherwise the player gets either the Play Services error dialog, when the services
     * have a user-fixable problem, or the interactive sign-in intent.
     */
    private void startSignIn()
    {
        // Guards against overlapping attempts, e.g. the constructor's silent sign-in followed
        // quickly by signIn: the second call returns without effect.
        if (!signInInProgress) {
            signInInProgress = true;

            signInClient.silentSignIn()
                .addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>()
                    {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task)
                        {
                            if (task.isSuccessful()) {
                                onSignInSucceeded(task.getResult());
                            }
                            else {
                                // Silent mode never shows UI, and a failure after a resolution has
                                // already been tried is not resolved a second time.
                                if (resolutionInProgress || silentMode) {
                                    reportConnectionFailed();
                                }
                                else {
                                    boolean resolving = false;
                                    GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                                    // Checks that Play Services itself is usable before falling
                                    // back to the account chooser.
                                    int code = api.isGooglePlayServicesAvailable(activity);
                                    if (code != ConnectionResult.SUCCESS && api.isUserResolvableError(code)) {
                                        // The dialog's result comes back under the connection
                                        // request code; the cancel listener covers the player
                                        // dismissing it instead.
                                        Dialog dialog = api.getErrorDialog(activity, code, ChocolateSweeperActivity.GOOGLE_API_CONNECTION_REQUEST_CODE);
                                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog)
                                                {
                                                    // Dismissing the dialog ends the attempt and is
                                                    // reported as a connection failure.
                                                    signInInProgress = false;
                                                    resolutionInProgress = false;
                                                    reportConnectionFailed();
                                                }
                                            });
                                        dialog.show();
                                        resolving = true;
                                    }
                                    else if (!resolutionInProgress) {
                                        // The sign-in intent's result also comes back under the
                                        // connection request code.
                                        activity.startActivityForResult(
                                            signInClient.getSignInIntent(), ChocolateSweeperActivity.GOOGLE_API_CONNECTION_REQUEST_CODE);
                                        resolving = true;
                                    }

                                    if (resolving) {
                                        /* Sign-in stays in progress until the resolution reports back. */
                                        resolutionInProgress = true;
                                        // Returning here skips the flag reset below, leaving
                                        // signInInProgress set so later calls are ignored until
                                        // onResolutionSucceeded, onResolutionFailed or the
                                        // dialog's cancel listener clears it.
                                        return;
                                    }
                                    else {
                                        new AlertDialog.Builder(activity)
                                            .setMessage("Could not sign-in. Please try again later.")
                                            .setNeutralButton(android.R.string.ok, null)
                                            .create()
                                            .show();
                                        reportConnectionFailed();
                                    }
                                }
                            }

                            // Reached on success and on a reported failure; clears both flags so
                            // the next signIn or silentSignIn can start.
                            signInInProgress = false;
                            resolutionInProgress = false;
                        }
                    });
        }
    }

    /**
     * Storing the account makes isSignedIn true and lets the lazy getters build their clients;
     * native code is notified afterwards.
     */
    private void onSignInSucceeded(GoogleSignInAccount account)
    {
        this.account = account;
        onConnectionCompleted();
    }

    /**
     * Unlocks one achievement without observing the returned task; no-op when signed out.
     */
    public void completeAchievement(String achievementId)
    {
        if (isSignedIn()) {
            getAchievementsClient().unlock(achievementId);
        }
    }

    public String getUserId()
    {
        return (account == null) ? null : account.getId();
    }

    public boolean isSignedIn()
    {
        return (account != null);
    }

    /**
     * Opens the saved-game picker; when signed out or the picker intent cannot be built, native
     * code gets onRetrieveSaveData(null) straight away.
     */
    public void retrieveUserData()
    {
        if (!isSignedIn()) {
            onRetrieveSaveData(null);
            return;
        }

        // Arguments: picker title, no button to add a save, deletion allowed, and no limit on how
        // many saves are listed.
        getSnapshotsClient().getSelectSnapshotIntent("Retrieve a Saved Data", false, true, SnapshotsClient.DISPLAY_LIMIT_NONE)
            .addOnCompleteListener(activity, new OnCompleteListener<Intent>()
                {
                    @Override
                    public void onComplete(Task<Intent> task)
                    {
                        if (task.isSuccessful()) {
                            // The picked snapshot comes back as an activity result under this
                            // request code; onSelectSaveDataForRetrieve reads that kind of intent.
                            activity.startActivityForResult(task.getResult(), ChocolateSweeperActivity.RETRIEVE_SAVEDATA_REQUEST_CODE);
                        }
                        else {
                            onRetrieveSaveData(null);
                        }
                    }
                });
    }

    /**
     * Writes data into the named snapshot, creating it if absent, and calls onSaveDataResult once:
     * false when signed out or when opening or writing fails, otherwise the outcome of the commit.
     */
    public void saveUserData(String filename, String userId, byte[] data, int version)
    {
        if (!isSignedIn()) {
            onSaveDataResult(false);
            return;
        }

        getSnapshotsClient().open(filename, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener(activity, new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
            {
                @Override
                public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                {
                    if (task.isSuccessful()) {
                        Snapshot snapshot = task.getResult().getData();
                        if (snapshot.getSnapshotContents().writeBytes(data)) {
                            // Description stored with the save, e.g. brand B, model M1 and user ID
                            // 42 give "B M1 (User ID:42)"; version becomes the snapshot's progress
                            // value.
                            String deviceDescription = Build.BRAND + " " + Build.MODEL + " (User ID:" + userId + ")";
                            SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
                            builder.setDescription(deviceDescription);
                            builder.setProgressValue(version);
                            SnapshotMetadataChange metadataChange = builder.build();

                            // Commits contents and metadata together and closes the snapshot; only
                            // the task's success flag is passed on.
                            getSnapshotsClient().commitAndClose(snapshot, metadataChange)
                                .addOnCompleteListener(activity, new OnCompleteListener<SnapshotMetadata>()
                                    {
                                        @Override
                                        public void onComplete(Task<SnapshotMetadata> task)
                                        {
                                            onSaveDataResult(task.isSuccessful());
                                        }
                                    });
                        }
                        else {
                            onSaveDataResult(false);
                        }
                    }
                    else {
                        onSaveDataResult(false);
                    }
                }
            });
    }

    public void setAchievementSteps(String achievementId, int step)
    {
        if (isSignedIn()) {
            getAchievementsClient().setSteps(achievementId, step);
        }
    }

    /**
     * Opens the leaderboard UI; when signed out or the intent task fails, nothing happens and no
     * callback fires.
     */
    public void showLeaderboard(String leaderboardId)
    {
        if (isSignedIn()) {
            getLeaderboardsClient().getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess(Intent intent)
                        {
                            activity.startActivityForResult(intent, ChocolateSweeperActivity.LEADERBOARD_REQUEST_CODE);
                        }
                    });
        }
    }

	/**
	 * Clears silentMode so a failure may show resolution UI, and runs startSignIn directly on the
	 * main thread or posts signInRunnable from any other thread.
	 */
	public void signIn()
    {
        silentMode = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startSignIn();
        }
        else {
            activity.runOnUiThread(signInRunnable);
        }
    }

    /**
     * Clears the account and every cached client at once, so isSignedIn turns false immediately
     * and the next sign-in builds clients for the new account; the sign-out task is not awaited.
     */
    public void signOut()
    {
        signInClient.signOut();
        account = null;
        leaderboardsClient = null;
        achievementsClient = null;
        snapshotsClient = null;
    }

	/**
	 * Like signIn but sets silentMode, so a failed attempt only reports onConnectionFailed.
	 */
	public void silentSignIn()
    {
        silentMode = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startSignIn();
        }
        else {
            activity.runOnUiThread(signInRunnable);
        }
    }

    /**
     * Submits a score without waiting for the result; no-op when signed out.
     */
    public void submitScore(String leaderboardId, int score)
    {
        if (isSignedIn()) {
            getLeaderboardsClient().submitScore(leaderboardId, score);
        }
    }

    private static native void onConnectionCompleted();
    private static native void onConnectionFailed();
    private static native void onRetrieveSaveData(byte[] data);
    private static native void onSaveDataResult(boolean success);
}
