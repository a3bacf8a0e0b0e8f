/*
 * Posts a notification when its broadcast arrives. Both the Notification parcelable and the int id
 * are read from the intent's extras and handed to NotificationManager.notify, so a later post with
 * the same id replaces the earlier one.
 */
package com.taldalio.cs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that CreateLocalNotification sets and posts the notification it carries under
 * the id it carries.
 */
public class NotificationReceiver extends BroadcastReceiver {
  public static final String EXTRA_NOTIFICATION_ID = "com.taldalio.cs.NOTIFICATION_ID";
  public static final String EXTRA_NOTIFICATION = "com.taldalio.cs.NOTIFICATION";

  @Override
  public void onReceive(Context context, Intent intent) {
    Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
    // An intent without the id extra posts under id 0.
    int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(id, notification);
  }
}
