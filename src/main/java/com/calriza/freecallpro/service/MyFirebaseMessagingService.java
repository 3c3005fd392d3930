/*
 * Turns each incoming Firebase push into a system notification that opens SplashActivity, with
 * every data entry of the message copied onto the intent as extras. Title and body come from the
 * message's notification part when it has a body. Otherwise they come from the data keys "title"
 * and "body". All pushes share one fixed notification id, so a newer one replaces any earlier one
 * still showing. The other callbacks only defer to the base class, and a refreshed token is just
 * logged.
 */
package com.calriza.freecallpro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.ui.activity.SplashActivity;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.NotificationUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtils.e("收到推送 From: " + remoteMessage.getFrom());

        // 如果当前消息不为空，并且长度大于0，在这里我们可以去处理消息
        if (remoteMessage.getData().size() > 0) {
            LogUtils.e("收到推送 Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            LogUtils.e("收到通知 Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        LogUtils.e("------------onMessageReceived------------------");

        // A notification part without a body falls back to the data map, where a missing key gives
        // a null title or text. A data-only message has no notification part and so gets no sound.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            sendNotification(getApplicationContext(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getSound(), remoteMessage.getData());
        } else {
            sendNotification(getApplicationContext(), remoteMessage.getData().get("title"), remoteMessage.getData().get("body"),
                    remoteMessage.getNotification() != null ? remoteMessage.getNotification().getSound() : null, remoteMessage.getData());

        }


    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
    }

    //发送通知栏通知
    private void sendNotification(Context context, String title, String content, String soundRes, Map<String, String> data) {

        // The manager is used for the channel before it is null-checked, and it is null-checked
        // again only before notify.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, SplashActivity.class);
        // The message's data (type "call-push" / "sms-push" and the SMS) reaches SplashActivity.
        for (Map.Entry<String, String> entry : data.entrySet()) intent.putExtra(entry.getKey(), entry.getValue());
        // The request code is always 0, and FLAG_UPDATE_CURRENT makes the pending intent carry the
        // extras of the latest push. FLAG_IMMUTABLE is required for pending intents on Android 12
        // and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 没有提供声音时不设置声音
        Uri soundUri = soundRes == null ? null : Uri.parse(soundRes);

        // On Android 8 and later the channel's own settings decide sound and importance, and these
        // builder values apply only to older versions.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NotificationUtils.CHANNEL_ID)
                .setTicker(title)
                .setSmallIcon(R.drawable.ic_notify_logo)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setChannelId(NotificationUtils.CHANNEL_ID)
                .setLights(Color.BLUE, 1, 1);

        //版本适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id doubles as its visible name. Re-creating an existing channel does not
            // change its sound or importance, so the sound given by the push that first created it
            // is kept.
            NotificationChannel channel = new NotificationChannel(NotificationUtils.CHANNEL_ID, NotificationUtils.CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null) {
            // The id is fixed, so each push replaces the notification shown before it rather than
            // adding another.
            notificationManager.notify(1114456, notificationBuilder.build());
        }
    }


    @Override
    public void onNewToken(String token) {
        // The token is only logged; nothing here sends it anywhere.
        LogUtils.d("------------------------Refreshed token------------------------" + token);
    }
}
