/*
 * Loads one MoPub native ad at a time, downloads its icon and, when the ad has a privacy link, its
 * privacy icon, then passes the text fields and raw pixel bytes to native code, which draws the ad
 * itself. The class registers itself as the ad renderer so that static native ads are accepted,
 * but its view-building methods throw. Failed loads and failed image downloads go through
 * scheduleRetry, which repeats the request with growing delays until the delay table runs out and
 * native code is told the load failed. Image callbacks compare the ad they were started for with
 * the current one, so answers for a replaced ad are dropped.
 */
package com.taldalio.cs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.MoPub;
import com.mopub.common.Preconditions;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.network.Networking;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

import java.nio.ByteBuffer;
import java.util.EnumSet;

public class MoPubNativeAdsController implements MoPubAdRenderer<StaticNativeAd>, MoPubNative.MoPubNativeNetworkListener
{
    /**
     * Delays in milliseconds between retries, indexed by retryCount minus one.
     */
    static final int[] RETRY_DELAYS = { 1000, 3000, 5000, 25000, 60000, 300000 };

    private ChocolateSweeperActivity activity;
    /**
     * Both bitmaps are reset for each new ad and filled by the image callbacks;
     * notifyNativeAdLoaded waits until the ones it needs are present.
     */
    private Bitmap iconBitmap;
    private Bitmap privacyIconBitmap;
    private NativeAd nativeAd;
    private MoPubNative moPubNative;
    private RequestParameters requestParameters;
    /**
     * Retries since the last loadNativeAd; scheduleRetry increments it and loadNativeAd resets it
     * to 0.
     */
    private int retryCount;
    private Handler retryHandler;
    private Runnable retryRunnable;
    private Runnable loadAdRunnable;
    /**
     * Counts fills and no-fill failures over the controller's life; loadNativeAd passes it as the
     * second argument of makeRequest.
     */
    private int loadAttempts;

    public MoPubNativeAdsController(ChocolateSweeperActivity activity)
    {
        this.activity = activity;

        // The SDK is initialised with the ad unit ID from native code; completion is only logged,
        // and the ad request is not made to wait for it.
        MoPub.initializeSdk(activity, new SdkConfiguration.Builder(getAdUnitId()).withLegitimateInterestAllowed(false).build(), new SdkInitializationListener()
        {
            @Override
            public void onInitializationFinished()
            {
                Log.d("MoPub", "SDK Initialized");
            }
        });

        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                                                                            RequestParameters.NativeAdAsset.ICON_IMAGE,
                                                                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                                                                            RequestParameters.NativeAdAsset.TEXT,
                                                                            RequestParameters.NativeAdAsset.STAR_RATING);

        // Requests only the assets that the native drawing code uses.
        requestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets).build();
        retryCount = 0;
        loadAttempts = 0;
        retryHandler = new Handler();
        // Retry path: repeats the request with the same parameters, and does nothing once
        // onDestroy has nulled moPubNative.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (moPubNative != null) {
                    moPubNative.makeRequest(requestParameters);
                }
            }
        };
        loadAdRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                loadNativeAd();
            }
        };

        moPubNative = new MoPubNative(activity, getAdUnitId(), this);
        // Registering this object as renderer lets the SDK accept static native ads through
        // supports.
        moPubNative.registerAdRenderer(this);

        initJNI();
    }

    /**
     * Called after each image arrives; passes the ad to native code only once the icon and, when a
     * privacy click-through URL exists, the privacy icon are both present, so whichever download
     * finishes last triggers the call.
     */
    private void notifyNativeAdLoaded()
    {
        if (nativeAd == null) {
            return;
        }

        StaticNativeAd staticNativeAd = (StaticNativeAd)nativeAd.getBaseNativeAd();

        String nativeTitle = staticNativeAd.getTitle();
        String nativeCTA = staticNativeAd.getCallToAction();
        String nativeText = staticNativeAd.getText();
        // A missing star rating is passed as -1.
        double nativeStarRating = (staticNativeAd.getStarRating() == null) ? -1.0 : staticNativeAd.getStarRating();
        String nativePrivacyInformationIconClickThroughUrl = staticNativeAd.getPrivacyInformationIconClickThroughUrl();
        // Precedence groups this as (privacy URL present and privacy bitmap missing) or icon
        // missing.
        if ((nativePrivacyInformationIconClickThroughUrl != null) && (privacyIconBitmap == null) ||
            (iconBitmap == null)) {
            return;
        }

        // The buffer holds the rows as stored, e.g. a 64x64 ARGB_8888 icon has 256 row bytes,
        // giving 16384 bytes; the format code tells native code how to read them.
        ByteBuffer iconPixels = ByteBuffer.allocate(iconBitmap.getRowBytes() * iconBitmap.getHeight());
        iconBitmap.copyPixelsToBuffer(iconPixels);

        if (privacyIconBitmap != null) {
            ByteBuffer privacyIconPixels = ByteBuffer.allocate(privacyIconBitmap.getRowBytes() * privacyIconBitmap.getHeight());
            privacyIconBitmap.copyPixelsToBuffer(privacyIconPixels);
            onNativeAdLoaded(nativeAd, nativeTitle, nativeText, nativeCTA, (float)nativeStarRating, iconPixels.array(), iconBitmap.getWidth(), iconBitmap.getHeight(), toFormatCode(iconBitmap.getConfig()), nativePrivacyInformationIconClickThroughUrl, privacyIconPixels.array(), privacyIconBitmap.getWidth(), privacyIconBitmap.getHeight(), toFormatCode(privacyIconBitmap.getConfig()));
        }
        else {
            // Without a privacy icon, null pixels and zero width, height and format code are
            // passed.
            onNativeAdLoaded(nativeAd, nativeTitle, nativeText, nativeCTA, (float)nativeStarRating, iconPixels.array(), iconBitmap.getWidth(), iconBitmap.getHeight(), toFormatCode(iconBitmap.getConfig()), nativePrivacyInformationIconClickThroughUrl, null, 0, 0, 0);
        }
    }

    /**
     * Maps bitmap configs to codes for native code: ARGB_8888 0, RGB_565 1, ARGB_4444 2, ALPHA_8
     * 3, anything else -1.
     */
    private int toFormatCode(Bitmap.Config config)
    {
        return (config == Bitmap.Config.ARGB_8888) ? 0 :
               (config == Bitmap.Config.RGB_565) ? 1 :
               (config == Bitmap.Config.ARGB_4444) ? 2 :
               (config == Bitmap.Config.ALPHA_8) ? 3 : -1;
    }

    /**
     * With six delays, retries 1 to 5 wait 1000, 3000, 5000, 25000 and 60000 ms; the next call,
     * with retryCount 6, reports onNativeAdLoadFailed instead of posting.
     */
    private void scheduleRetry()
    {
        retryCount++;
        if (RETRY_DELAYS.length > retryCount) {
            retryHandler.postDelayed(retryRunnable, RETRY_DELAYS[retryCount - 1]);
        }
        else {
            onNativeAdLoadFailed();
        }
    }

    /**
     * Moves an event from native code onto the UI thread and adds the GL surface view for the
     * handler.
     */
    public void callbackEventHandlerFromUiThread(final NativeAd ad, final String event)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackEventHandler(ad, event, activity.getGLSurfaceView());
            }
        });
    }

    /**
     * Drawing is done natively, so the SDK's view path is not supported.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent)
    {
        throw new UnsupportedOperationException();
    }

    private static native void callbackEventHandler(NativeAd ad, String event, View view);
    private native void destroyJNI();
    private static native String getAdUnitId();
    private native void initJNI();
    private static native void onNativeAdLoadFailed();
    private static native void onNativeAdLoaded(NativeAd ad, String title, String text, String cta, float starRating, byte[] icon, int iconWidth, int iconHeight, int iconFc, String privacyInfoIconUrl, byte[] privacyInfoIcon, int privacyInfoIconWidth, int privacyInfoIconHeight, int privacyInfoIconFc);

    /**
     * Starts a fresh load on the main thread, re-posting itself when called elsewhere: resets the
     * retry count, removes code-0 messages from the retry handler, destroys any held ad, then
     * requests.
     */
    public void loadNativeAd()
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            retryCount = 0;
            retryHandler.removeMessages(0);
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }

            moPubNative.makeRequest(requestParameters, loadAttempts);
        }
        else {
            activity.runOnUiThread(loadAdRunnable);
        }
    }

    /**
     * Tears down native state first, then removes queued retries and destroys the ad and the
     * request object.
     */
    public void onDestroy()
    {
        destroyJNI();
        retryHandler.removeMessages(0);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (moPubNative != null) {
            moPubNative.destroy();
            moPubNative = null;
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode code)
    {
        // Only no-fill failures advance loadAttempts; every failure schedules a retry.
        if (code == NativeErrorCode.NETWORK_NO_FILL) {
            loadAttempts++;
        }

        scheduleRetry();
    }

    @Override
    public void onNativeLoad(final NativeAd nativeAd)
    {
        loadAttempts++;
        // A retry can deliver a new ad while the previous one is still held.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;

        ImageLoader imageLoader = Networking.getImageLoader(activity);

        StaticNativeAd nativeAdBase = (StaticNativeAd)this.nativeAd.getBaseNativeAd();
        String iconImageUrl = nativeAdBase.getIconImageUrl();
        String privacyInformationIconImageUrl = nativeAdBase.getPrivacyInformationIconImageUrl();
        String privacyInformationIconClickThroughUrl = nativeAdBase.getPrivacyInformationIconClickThroughUrl();

        // Cleared before the downloads start so notifyNativeAdLoaded cannot pair the new ad with
        // the previous ad's images.
        iconBitmap = null;
        privacyIconBitmap = null;

        // A privacy icon is needed only when the ad has a click-through URL for it.
        if (privacyInformationIconClickThroughUrl != null) {
            if (privacyInformationIconImageUrl != null) {
                imageLoader.get(privacyInformationIconImageUrl, new ImageLoader.ImageListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // A failed privacy icon download retries the whole ad request.
                        scheduleRetry();
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
                    {
                        // A late answer for an ad that has since been replaced is dropped.
                        if (nativeAd != MoPubNativeAdsController.this.nativeAd) {
                            return;
                        }
                        privacyIconBitmap = response.getBitmap();
                        notifyNativeAdLoaded();
                    }
                });
            }
            else {
                /* If the privacy icon image is not present, use the default privacy icon image. */
                privacyIconBitmap = Drawables.NATIVE_PRIVACY_INFORMATION_ICON.getBitmap();
            }
        }

        // Icon download; its error also goes through scheduleRetry.
        imageLoader.get(iconImageUrl, new ImageLoader.ImageListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                scheduleRetry();
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
            {
                // Volley may answer at once with isImmediate true and a null bitmap;
                // notifyNativeAdLoaded then returns until the real bitmap arrives. A late answer
                // for an ad that has since been replaced is dropped.
                if (nativeAd != MoPubNativeAdsController.this.nativeAd) {
                    return;
                }
                iconBitmap = response.getBitmap();
                notifyNativeAdLoaded();
            }
        });
    }

    /**
     * Reads the privacy click-through URL on the calling thread and opens it from the UI thread
     * with the listed URL actions allowed.
     */
    public void onPrivacyIconClicked(NativeAd nativeAd)
    {
        StaticNativeAd nativeAdBase = (StaticNativeAd)nativeAd.getBaseNativeAd();
        final String clickDestinationUrl = nativeAdBase.getPrivacyInformationIconClickThroughUrl();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                new UrlHandler.Builder()
                    .withSupportedUrlActions(
                            UrlAction.IGNORE_ABOUT_SCHEME,
                            UrlAction.OPEN_NATIVE_BROWSER,
                            UrlAction.OPEN_IN_APP_BROWSER,
                            UrlAction.HANDLE_SHARE_TWEET,
                            UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                            UrlAction.FOLLOW_DEEP_LINK
                    )
                    .build().handleUrl(activity, clickDestinationUrl);
            }
        });
    }

    @Override
    public boolean supports(final BaseNativeAd nativeAd)
    {
        // A null ad throws here; only static native ads are accepted.
        Preconditions.checkNotNull(nativeAd);
        return (nativeAd instanceof StaticNativeAd);
    }

    @Override
    public void renderAdView(View view, StaticNativeAd staticNativeAd)
    {
        throw new UnsupportedOperationException();
    }
}
