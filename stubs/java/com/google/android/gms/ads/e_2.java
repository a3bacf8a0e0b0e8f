/*
 * Stand-in for the AdMob SDK (no ad server here): the ad loader (AdLoader). A load is filled, on the
 * main looper, by the next custom-format ad that a test's own call placed for the ad unit, when
 * its format was asked for; else the ad listener gets error code 3 (no fill).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.d_2;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class e_2 {
  private static final Map<String, Queue<com.google.android.gms.ads.x.d_2>> placed = new ConcurrentHashMap<>();

  /** Test's own call: the next load for this ad unit is filled with this ad. */
  public static void placeAd(String adUnitId, com.google.android.gms.ads.x.d_2 ad) {
    placed.computeIfAbsent(adUnitId, id -> new ConcurrentLinkedQueue<>()).add(ad);
  }

  /** Test's own call: forgets the placed ads. */
  public static void clear() {
    placed.clear();
  }

  private final a_2 builder;

  private e_2(a_2 builder) {
    this.builder = builder;
  }

  /** loadAd */
  public void a(f_2 request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Queue<com.google.android.gms.ads.x.d_2> ads = placed.get(builder.adUnitId);
        com.google.android.gms.ads.x.d_2 ad = (ads == null) ? null : ads.poll();
        if (ad != null && builder.customFormatListeners.containsKey(ad.getCustomFormatId())) {
          builder.customFormatListeners.get(ad.getCustomFormatId()).a(ad);
        }
        else if (builder.adListener != null) {
          builder.adListener.m(new m(m.ERROR_CODE_NO_FILL, "No fill."));
        }
      }
    });
  }

  /** AdLoader.Builder */
  public static final class a_2 {
    private final String adUnitId;
    private final Map<String, com.google.android.gms.ads.x.d_2.b_2> customFormatListeners = new ConcurrentHashMap<>();
    private c_2 adListener;

    public a_2(Context context, String adUnitId) {
      this.adUnitId = adUnitId;
    }

    /** forCustomFormatAd; clicks are not reported by the stand-in */
    public a_2 b(String customFormatId, com.google.android.gms.ads.x.d_2.b_2 loadedListener,
                 com.google.android.gms.ads.x.d_2.a_2 clickListener) {
      customFormatListeners.put(customFormatId, loadedListener);
      return this;
    }

    /** withAdListener */
    public a_2 e(c_2 adListener) {
      this.adListener = adListener;
      return this;
    }

    /** withNativeAdOptions: the stand-in's images always come as URLs */
    public a_2 f(d_2 options) {
      return this;
    }

    /** build */
    public e_2 a() {
      return new e_2(this);
    }
  }
}
