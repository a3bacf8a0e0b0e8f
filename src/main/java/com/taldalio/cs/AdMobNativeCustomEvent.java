/*
 * Adapts a Google Mobile Ads custom-format native ad into a MoPub CustomEventNative. loadNativeAd
 * reads the ad unit id and template id from the server extras. It then builds an AdLoader that
 * listens only for that custom format and starts one request. A loaded ad is wrapped in
 * AdMobNativeAd and handed to the MoPub listener's onNativeAdLoaded. Load errors and setup
 * exceptions are reported through onNativeAdFailed with a NativeErrorCode.
 */
package com.taldalio.cs;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import java.util.Map;

import org.json.JSONObject;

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

      AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

      // Ads of the given template arrive only through this listener; the null second argument
      // registers no custom click listener.
      builder.forCustomFormatAd(templateId, new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd customFormatAd) {
          AdMobNativeAd nativeAd = new AdMobNativeAd(customFormatAd);
          listener.onNativeAdLoaded(nativeAd);
        }
      }, null);

      builder.withAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
          super.onAdFailedToLoad(error);

          // Error code 13 is reported to MoPub as an invalid request, and every other code as a
          // server error response.
          if (error.getCode() == 13) {
            listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
          }
          else {
            listener.onNativeAdFailed(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
          }
        }

        @Override
        public void onAdLoaded() {
          // Ads for this loader are delivered through the custom-format listener above, so this
          // generic callback is only logged and nothing is forwarded to MoPub.
          Log.e("AdMobNativeCustomEvent", "onAdLoaded should not be called!");
          super.onAdLoaded();
        }
      });

      NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
      // Image assets are returned as URLs rather than being downloaded by the SDK before the ad is
      // delivered.
      optionsBuilder.setReturnUrlsForImageAssets(true);
      builder.withNativeAdOptions(optionsBuilder.build());

      AdLoader adLoader = builder.build();
      // loadNativeAd returns at once; the outcome arrives later through one of the two listeners
      // registered above.
      adLoader.loadAd(new AdRequest.Builder().build());
    }
    catch (Exception e) {
      // A missing key or any failure while building the loader ends here, so the MoPub listener
      // still gets exactly one failure callback.
      e.printStackTrace();
      listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
    }
  }
}
