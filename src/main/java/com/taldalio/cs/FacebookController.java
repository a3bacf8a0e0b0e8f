package com.taldalio.cs;

import android.app.Activity;
import android.net.Uri;

import com.facebook.d_2;
import com.facebook.e_2;
import com.facebook.j;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares links through the Facebook share dialog. Results return through the activity's
 * onActivityResult.
 */
public class FacebookController extends SNSController {
  private com.facebook.share.a.a_2 shareDialog;
  private d_2 callbackManager;
  private e_2<Object> shareCallback;

  public FacebookController(Activity act) {
    j.B(act);
    shareDialog = new com.facebook.share.a.a_2(act);
    callbackManager = d_2.a_2.a();

    shareCallback = new e_2<Object>() {
    };
  }

  public void shareURL(int id, String url, String message) {
    ShareContent.a_2 builder = new com.facebook.share.model.ShareLinkContent.b_2();

    builder.h(Uri.parse(url));

    ShareLinkContent content = ((ShareLinkContent.b_2)builder).r();
    // Encodes the share id in the request code, so id 2 becomes 65538. id must stay below 65536 to
    // remain in the Facebook range.
    shareDialog.h(callbackManager, shareCallback, ChocolateSweeperActivity.FACEBOOK_SHARE_REQUEST_CODE_START + id);
    shareDialog.k(content);
  }
}
