/*
 * Builds and posts the check-in reminder. The parent constructor has already created the channel
 * that the reminder uses. Tapping the reminder launches the wheel screen through a PendingIntent,
 * and auto-cancel then removes it.
 */
package com.calriza.freecallpro.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.calriza.freecallpro.R;
import com.calriza.freecallpro.ui.activity.TurnTableActivity;

/**
 * The app's own status-bar notifications: the check-in reminder, which opens the wheel screen
 * (TurnTableActivity: credits, check-in, wheel).
 */
public class MyNotificationUtils extends NotificationUtils {
    /**
     * Serves as both the PendingIntent request code and the notification id, so a repeat call
     * replaces the shown reminder instead of adding a second one.
     */
    private static final int ID_CHECK_IN = 1114457;

    public MyNotificationUtils(Context base) {
        super(base);
    }

    public void showCheckInNotify() {
        Intent intent = new Intent(this, TurnTableActivity.class);
        // FLAG_UPDATE_CURRENT refreshes an existing pending intent with the same request code, and
        // FLAG_IMMUTABLE stops the receiver from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ID_CHECK_IN, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify_logo)
                .setContentTitle(getString(R.string.str_check_in_notify_title))
                .setContentText(getString(R.string.str_check_in_notify_content))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        getManager().notify(ID_CHECK_IN, builder.build());
    }
}
