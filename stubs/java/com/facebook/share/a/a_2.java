/*
 * Stand-in for the Facebook SDK (the service is not rebuilt here): the share dialog (ShareDialog): shows an ACTION_SEND text intent carrying the link, for the registered request code.
 */
package com.facebook.share.a;

import android.app.Activity;
import android.content.Intent;

import com.facebook.d_2;
import com.facebook.e_2;
import com.facebook.share.model.ShareContent;

public class a_2 {
  private final Activity activity;
  private int requestCode;

  public a_2(Activity activity) {
    this.activity = activity;
  }

  /** registerCallback */
  public void h(d_2 callbackManager, e_2<?> callback, int requestCode) {
    this.requestCode = requestCode;
  }

  /** show */
  public void k(ShareContent content) {
    Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
      .putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
    activity.startActivityForResult(intent, requestCode);
  }
}
