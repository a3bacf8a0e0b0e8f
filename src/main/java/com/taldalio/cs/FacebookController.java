/*
 * Shares a link through the Facebook share dialog, registering each share with a request code
 * derived from its id so that the activity's onActivityResult can report the outcome for that id.
 */
package com.taldalio.cs;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookController extends SNSController {
  private ShareDialog shareDialog;
  private CallbackManager callbackManager;
  private FacebookCallback<Object> shareCallback;

  public FacebookController(Activity act) {
    FacebookSdk.sdkInitialize(act);
    shareDialog = new ShareDialog(act);
    callbackManager = CallbackManager.Factory.create();

    shareCallback = new FacebookCallback<Object>() {
    };
  }

  public void shareURL(int id, String url, String message) {
    ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

    builder.setContentUrl(Uri.parse(url));

    ShareLinkContent content = builder.build();
    // The request code is 65536 plus the share id, which onActivityResult subtracts again; id 1
    // uses 65537.
    shareDialog.registerCallback(callbackManager, shareCallback, ChocolateSweeperActivity.FACEBOOK_SHARE_REQUEST_CODE_START + id);
    shareDialog.show(content);
  }
}
