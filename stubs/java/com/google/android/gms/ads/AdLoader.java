/*
 * Stand-in for the AdMob SDK (no ad server here): the ad loader. A load is filled, on the
 * main looper, by the next custom-format ad that a test's own call placed for the ad unit, when
 * its format was asked for; else the ad listener gets error code 3 (no fill).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdLoader {
  private static final Map<String, Queue<NativeCustomFormatAd>> placed = new ConcurrentHashMap<>();

  /** Test's own call: the next load for this ad unit is filled with this ad. */
  public static void placeAd(String adUnitId, NativeCustomFormatAd ad) {
    placed.computeIfAbsent(adUnitId, id -> new ConcurrentLinkedQueue<>()).add(ad);
  }

  /** Test's own call: forgets the placed ads. */
  public static void clear() {
    placed.clear();
  }

  private final Builder builder;

  private AdLoader(Builder builder) {
    this.builder = builder;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // This stub never reads the AdRequest, while the SDK sends its targeting to the ad server
        // with the load.
        Queue<NativeCustomFormatAd> ads = placed.get(builder.adUnitId);
        NativeCustomFormatAd ad = (ads == null) ? null : ads.poll();
        if (ad != null && builder.customFormatListeners.containsKey(ad.getCustomFormatId())) {
          builder.customFormatListeners.get(ad.getCustomFormatId()).onCustomFormatAdLoaded(ad);
        }
        else if (builder.adListener != null) {
          builder.adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        }
      }
    });
  }

  public static final class Builder {
    private final String adUnitId;
    private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customFormatListeners = new ConcurrentHashMap<>();
    private AdListener adListener;

    public Builder(Context context, String adUnitId) {
      // The context is ignored here, while the SDK needs it to load ads.
      this.adUnitId = adUnitId;
    }

    /** Clicks are not reported by the stand-in. */
    public Builder forCustomFormatAd(String customFormatId, NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener,
                 NativeCustomFormatAd.OnCustomClickListener clickListener) {
      customFormatListeners.put(customFormatId, loadedListener);
      return this;
    }

    public Builder withAdListener(AdListener adListener) {
      this.adListener = adListener;
      return this;
    }

    /** The stand-in's images always come as URLs. */
    public Builder withNativeAdOptions(NativeAdOptions options) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
