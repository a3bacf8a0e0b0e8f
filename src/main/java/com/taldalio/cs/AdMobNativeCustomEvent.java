package com.taldalio.cs;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.x.d_2;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import java.util.Map;

import org.json.JSONObject;

/**
 * MoPub custom event that loads one AdMob native ad and reports the outcome to the MoPub listener.
 * Only the custom-format callback delivers an ad.
 */
public class AdMobNativeCustomEvent extends CustomEventNative {
  @Override
  protected void loadNativeAd(
    final Context context,
    final CustomEventNativeListener listener,
    Map<String, Object> localExtras,
    Map<String, String> serverExtras
  ) {
    try {
      // Both "adunitid" and "templateid" are required. A missing key throws, and the catch below
      // reports it as an invalid request.
      JSONObject jsonData = new JSONObject(serverExtras);
      String adUnitId = jsonData.getString("adunitid");
      String templateId = jsonData.getString("templateid");

      e_2.a_2 builder = new e_2.a_2(context, adUnitId);

      builder.b(templateId, new d_2.b_2() {
        @Override
        public void a(d_2 unifiedNativeAd) {
          AdMobNativeAd nativeAd = new AdMobNativeAd(unifiedNativeAd);
          listener.onNativeAdLoaded(nativeAd);
        }
      }, null);

      builder.e(new c_2() {
        @Override
        public void m(m error) {
          super.m(error);

          // Error code 13 is reported as an invalid request; every other code is reported as a
          // server error response.
          if (error.a() == 13) {
            listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
          }
          else {
            listener.onNativeAdFailed(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
          }
        }

        @Override
        public void p() {
          Log.e("AdMobNativeCustomEvent", "onAdLoaded should not be called!");
          super.p();
        }
      });

      com.google.android.gms.ads.formats.d_2.a_2 optionsBuilder = new com.google.android.gms.ads.formats.d_2.a_2();
      optionsBuilder.g(true);
      builder.f(optionsBuilder.a());

      e_2 adLoader = builder.a();
      adLoader.a(new f_2.a_2().c());
    }
    catch (Exception e) {
      e.printStackTrace();
      listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
    }
  }
}
