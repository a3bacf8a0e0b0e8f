/*
 * Wraps Unity Ads for the single rewarded placement "rewardedVideoZone": loads and shows it, turns
 * its ready, finish and error events into native callbacks, and re-reads the placement state on
 * resume. rewardPending marks a show in progress so an error can tell native code whether a reward
 * was at stake, and the last error message is kept until showRewardedVideoError displays it.
 */
package com.taldalio.cs;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsController implements IUnityAdsListener
{
    private ChocolateSweeperActivity activity;
    private String lastError = null;
    /**
     * Set by showRewardedVideo and cleared by a completed or skipped finish or by an error.
     */
    private boolean rewardPending;

    public UnityAdsController(ChocolateSweeperActivity activity)
    {
        this.activity = activity;

        // Native state is set up before the SDK can deliver listener callbacks.
        initJNI();
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", false, true);
        UnityAds.addListener(this);
    }

    public void onResume()
    {
        updatePlacementState();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
    {
        lastError = message;
        // Passes whether a show was pending before clearing the flag, then refreshes availability.
        onRewardedVideoError(rewardPending);
        rewardPending = false;
        updatePlacementState();
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result)
    {
        if (placementId.equals("rewardedVideoZone")) {
            if (result == UnityAds.FinishState.COMPLETED) {
                onRewardedVideoFinished(true);
                rewardPending = false;
            }
            else if (result == UnityAds.FinishState.SKIPPED) {
                onRewardedVideoFinished(false);
                rewardPending = false;
            }
            else if (result == UnityAds.FinishState.ERROR) {
                // An ERROR finish reports failure but leaves rewardPending set, so a later
                // onUnityAdsError passes true.
                onRewardedVideoFinished(false);
            }
        }
    }

    @Override
    public void onUnityAdsReady(String placementId)
    {
        if (placementId.equals("rewardedVideoZone")) {
            onRewardedVideoAbailable(true);
        }
    }

    @Override
    public void onUnityAdsStart(String placementId)
    {
    }

    public void requestRewardedVideo()
    {
        UnityAds.load("rewardedVideoZone");
    }

    public void showRewardedVideo()
    {
        rewardPending = true;
        UnityAds.show(activity, "rewardedVideoZone");
    }

    /**
     * Shows the stored error once and clears it; does nothing when none is stored.
     */
    public void showRewardedVideoError()
    {
        if (lastError != null) {
            activity.ShowAlert("Error", lastError);
            lastError = null;
        }
    }

    public void updatePlacementState()
    {
        // READY and NO_FILL report availability, DISABLED and NOT_AVAILABLE turn the feature off
        // in native code, and other states leave native state unchanged.
        UnityAds.PlacementState state = UnityAds.getPlacementState("rewardedVideoZone");
        switch (state)
        {
        case READY:
            onRewardedVideoAbailable(true);
            break;

        case NO_FILL:
            onRewardedVideoAbailable(false);
            break;

        case DISABLED:
        case NOT_AVAILABLE:
            disableRewardedVideo();
            break;

        default:
            break;
        }
    }

    private native void disableRewardedVideo();
    private native void initJNI();
    private native void onRewardedVideoAbailable(boolean ready);
    private native void onRewardedVideoError(boolean rewardPending);
    private native void onRewardedVideoFinished(boolean success);
}
