/*
 * Wraps a context to create the app's notification channel, convert a Firebase message's data map
 * into a Bundle, and build, post and cancel notifications on that channel. The channel, keyed by
 * the package name, is created in the constructor, so an instance can post as soon as it is built.
 * The NotificationManager is fetched lazily and cached for later calls.
 */
package com.obdezo.bizcard.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.obdezo.bizcard.R;

import java.util.Map;

public class NotificationHelper extends ContextWrapper {

    /**
     * Field initializers run after super(context) returns, so getPackageName already works here
     * and channelId is set before the constructor calls createChannel.
     */
    private String channelId = getPackageName();
    private NotificationManager manager;

    public NotificationHelper(Context context) {
        super(context);
        createChannel();
    }

    private NotificationManager getNotificationManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @SuppressLint("WrongConstant")
    private void createChannel() {

        // Channels exist only from Android O onward; on older versions nothing is created and
        // NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = 3;
            AudioAttributes audioAttributes = new android.media.AudioAttributes.Builder().setContentType(4).setUsage(5).build();
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel", importance);
            notificationChannel.setShowBadge(true);
            // Keeps the channel's current sound and only replaces its audio attributes.
            notificationChannel.setSound(notificationChannel.getSound(), audioAttributes);
            // Creating a channel with an existing id does not add a second one, so building a
            // helper for every message still leaves a single channel.
            getNotificationManager().createNotificationChannel(notificationChannel);
        }

    }

    public void cancelNotification(int id) {
        NotificationManager mNotifyMgr = getNotificationManager();
        mNotifyMgr.cancel(id);
    }

    public Bundle toBundle(RemoteMessage message) {
        Bundle bundle = new Bundle();

        Map<String, String> map = message.getData();

        // An empty data map yields an empty Bundle, never null.
        if (map.size() > 0) {
            for (Map.Entry<String, String> data : map.entrySet()) {
                // Each entry is copied as a string under its own key.
                bundle.putString(data.getKey(), data.getValue());

            }
        }
        return bundle;
    }

    public NotificationCompat.Builder buildNotification(String title, String messageBody, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(messageBody);
        builder.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setPriority(3);
        return builder;
    }

    public void showNotification(int id, NotificationCompat.Builder builder) {
        NotificationManager mNotifyMgr = getNotificationManager();
        mNotifyMgr.notify(id, builder.build());
    }
}
