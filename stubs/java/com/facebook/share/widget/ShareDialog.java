/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): the share dialog: shows an ACTION_SEND text intent carrying the link, for the registered request code.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
  private final Activity activity;
  private int requestCode;

  public ShareDialog(Activity activity) {
    this.activity = activity;
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback, int requestCode) {
    // The callback is dropped, so it never gets the onSuccess, onCancel or onError that the SDK
    // would send it.
    this.requestCode = requestCode;
  }

  public void show(ShareContent content) {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
      .putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
    activity.startActivityForResult(intent, requestCode);
  }
}
