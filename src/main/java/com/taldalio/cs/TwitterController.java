/*
 * Initialises the Twitter SDK with auth config from native code and shares a link through the
 * tweet composer, adding the caller's request code to a base activity request code so the result
 * can be matched back to it.
 */
package com.taldalio.cs;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterController extends SNSController
{
    private Activity activity;

    public TwitterController(Activity activity)
    {
        TwitterConfig.Builder configBuilder = new TwitterConfig.Builder(activity);
        configBuilder.logger(new DefaultLogger(Log.DEBUG));
        configBuilder.twitterAuthConfig(getAuthConfig());
        // Debug logging is turned on for every build.
        configBuilder.debug(true);

        Twitter.initialize(configBuilder.build());
        this.activity = activity;
    }

    /**
     * Launches the composer; e.g. with request code 3 the activity result arrives as
     * TWITTER_SHARE_REQUEST_CODE_START + 3. A malformed URL reports onShareCanceled with the
     * original code instead of launching.
     */
    public void shareURL(int requestCode, String url, String message)
    {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity);
            builder.text(message);
            builder.url(new URL(url));

            Intent intent = builder.createIntent();
            activity.startActivityForResult(intent, ChocolateSweeperActivity.TWITTER_SHARE_REQUEST_CODE_START + requestCode);
        }
        catch (MalformedURLException e) {
            onShareCanceled(requestCode);
        }
    }

    static native TwitterAuthConfig getAuthConfig();
}
