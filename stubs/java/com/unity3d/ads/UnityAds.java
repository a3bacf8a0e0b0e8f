/*
 * Stand-in for the Unity Ads SDK (no ad server here). A load is filled by the next ad that a test's
 * own call placed for the placement, else answered NO_FILL, on the main looper. A ready ad plays
 * when shown and finishes with the result the test set; showing one that is not ready reports an
 * error.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UnityAds {
  public enum UnityAdsError { SHOW_ERROR }

  public enum FinishState { ERROR, SKIPPED, COMPLETED }

  public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

  private static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();
  private static final Map<String, Queue<FinishState>> placed = new ConcurrentHashMap<>();
  private static final Map<String, FinishState> loaded = new ConcurrentHashMap<>();
  private static final Map<String, PlacementState> states = new ConcurrentHashMap<>();

  /** Test's own call: an ad for the placement that, once shown, finishes with this result. */
  public static void placeAd(String placementId, FinishState result) {
    placed.computeIfAbsent(placementId, id -> new ArrayDeque<>()).add(result);
  }

  /** Test's own call: an ad for the placement that plays to the end. */
  public static void placeAd(String placementId) {
    placeAd(placementId, FinishState.COMPLETED);
  }

  /** Test's own call: forgets listeners, ads and states. */
  public static void clear() {
    listeners.clear();
    placed.clear();
    loaded.clear();
    states.clear();
  }

  /**
   * Does nothing: the game id and both modes are ignored, whereas Unity Ads starts its SDK with
   * them.
   */
  public static void initialize(Activity activity, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
  }

  public static void addListener(IUnityAdsListener listener) {
    listeners.add(listener);
  }

  public static PlacementState getPlacementState(String placementId) {
    return states.getOrDefault(placementId, PlacementState.WAITING);
  }

  public static void load(final String placementId) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Queue<FinishState> ads = placed.get(placementId);
        FinishState ad = (ads == null) ? null : ads.poll();
        if (ad == null) {
          states.put(placementId, PlacementState.NO_FILL);
          return;
        }
        loaded.put(placementId, ad);
        states.put(placementId, PlacementState.READY);
        for (IUnityAdsListener listener : listeners) {
          listener.onUnityAdsReady(placementId);
        }
      }
    });
  }

  public static void show(Activity activity, final String placementId) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        FinishState result = loaded.remove(placementId);
        if (result == null) {
          for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
          }
          return;
        }
        states.put(placementId, PlacementState.WAITING);
        for (IUnityAdsListener listener : listeners) {
          // Start and finish arrive together with no ad shown; Unity Ads first plays the ad in its
          // own activity.
          listener.onUnityAdsStart(placementId);
          listener.onUnityAdsFinish(placementId, result);
        }
      }
    });
  }
}
