/*
 * Wraps a Context so subclasses can build notifications from it. On Android 8.0 and later,
 * construction registers the shared high-importance channel, and getManager fetches the system
 * NotificationManager once and caches it.
 */
package com.calriza.freecallpro.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * The app's notification channel ("check_in_channel_id", also used by the push service) and its
 * NotificationManager. Making one creates the channel.
 */
public class NotificationUtils extends ContextWrapper {
    public static final String CHANNEL_ID = "check_in_channel_id";
    private NotificationManager mManager;

    public NotificationUtils(Context base) {
        super(base);
        // Channels only exist from Android 8.0 on; registering an existing id again does not fail,
        // so each new instance may repeat it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}
