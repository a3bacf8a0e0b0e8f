/*
 * Stand-in for the MoPub SDK (no ad server here): a request is filled, on the main looper, by the
 * next ad that a test's own call placed, else answered NETWORK_NO_FILL. A placed ad is a
 * BaseNativeAd or a custom event (class name and server extras, as mediation gives them); the
 * custom event is created and started, and what its listener reports goes on to the request's
 * listener.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MoPubNative {
  public interface MoPubNativeNetworkListener {
    void onNativeLoad(NativeAd nativeAd);

    void onNativeFail(NativeErrorCode errorCode);
  }

  private static final Queue<Object> placed = new ConcurrentLinkedQueue<>();

  private static final class PlacedCustomEvent {
    final String className;
    final Map<String, String> serverExtras;

    PlacedCustomEvent(String className, Map<String, String> serverExtras) {
      this.className = className;
      this.serverExtras = serverExtras;
    }
  }

  /** Test's own call: the next request is filled with this ad. */
  public static void placeAd(BaseNativeAd ad) {
    placed.add(ad);
  }

  /** Test's own call: the next request is mediated to this custom event. */
  public static void placeCustomEvent(String className, Map<String, String> serverExtras) {
    placed.add(new PlacedCustomEvent(className, serverExtras));
  }

  /** Test's own call: forgets the placed ads. */
  public static void clear() {
    placed.clear();
  }

  private final Context context;
  private final MoPubNativeNetworkListener listener;
  private final List<MoPubAdRenderer<?>> renderers = new ArrayList<>();
  private volatile boolean destroyed;

  /**
   * The ad unit id is ignored; MoPub sends it with each request to its ad server.
   */
  public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
    renderers.add(renderer);
  }

  public void makeRequest(RequestParameters requestParameters) {
    makeRequest(requestParameters, null);
  }

  /**
   * The parameters and sequence number go unused here, while MoPub sends them with the request.
   */
  public void makeRequest(RequestParameters requestParameters, Integer sequenceNumber) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        answer(placed.poll());
      }
    });
  }

  public void destroy() {
    destroyed = true;
  }

  private void answer(Object ad) {
    if (destroyed) {
      return;
    }
    if (ad == null) {
      listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
    }
    else if (ad instanceof PlacedCustomEvent) {
      PlacedCustomEvent event = (PlacedCustomEvent)ad;
      CustomEventNative customEvent;
      try {
        customEvent = (CustomEventNative)Class.forName(event.className).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION);
        return;
      }
      customEvent.loadNativeAd(context, new CustomEventNative.CustomEventNativeListener() {
        @Override
        public void onNativeAdLoaded(BaseNativeAd nativeAd) {
          answer(nativeAd);
        }

        @Override
        public void onNativeAdFailed(NativeErrorCode errorCode) {
          if (!destroyed) {
            listener.onNativeFail(errorCode);
          }
        }
      }, new HashMap<String, Object>(), event.serverExtras);
    }
    else {
      for (MoPubAdRenderer<?> renderer : renderers) {
        if (renderer.supports((BaseNativeAd)ad)) {
          listener.onNativeLoad(new NativeAd((BaseNativeAd)ad));
          return;
        }
      }
      listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION);
    }
  }
}
