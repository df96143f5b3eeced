/*
 * Handles each incoming Firebase message by turning its data payload into a Bundle, storing it on
 * the application object and flagging a pending push, then choosing a display path by screen
 * state. With the screen off it launches PushPopupActivity and records "OFF" in preferences; with
 * the screen on it posts a custom toast to the main thread and records "ON". In both cases it then
 * broadcasts the extras under the push receive key and posts a system notification with id 1005
 * that opens PushEmptyActivity. PushPopupDialog later reads the stored "SCREEN" value, and both
 * popups cancel notification 1005.
 */
package com.obdezo.bizcard.fcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.BizApplication;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.constants.PushKeys;

public class FCMMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage message) {

        NotificationHelper pushNotification = new NotificationHelper(this);
        final Context context = getApplicationContext();
        String pushId = "";
        Bundle extras = pushNotification.toBundle(message);

        try {

            ((BizApplication) getApplication()).setExtras(extras);
            // PushPopupDialog's close button reads this flag and clears it.
            AppState.pendingPush = true;
            // The "_d" value is used both as the toast text and as the notification body.
            pushId = extras.getString("_d");

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isScreenOn()) {
                Intent intent = new Intent(context, PushPopupActivity.class);
                // NEW_TASK is needed because the start comes from a service context, not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);

                AppPreferences appPref = AppPreferences.getInstance();
                appPref.putString("SCREEN", "OFF");
            } else {
                // Screen is on: show the message as a toast
                try {
                    final String finalPushMsg = pushId;
                    // onMessageReceived runs off the main thread, and a toast needs a Looper, so
                    // the toast work is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = getApplicationContext();
                            PushToast popup = new PushToast(context);
                            popup.showMessage(finalPushMsg, Toast.LENGTH_SHORT);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppPreferences appPref = AppPreferences.getInstance();
                appPref.putString("SCREEN", "ON");
            }
            // The screen in front (SuperActivity's or MainActivity's receiver) shows the push as a PushPopupDialog.
            sendBroadcast(new Intent(PushKeys.pushReceiveKey).putExtras(extras));

            String title = getResources().getString(R.string.app_name);

            Intent intent = new Intent(getApplicationContext(), PushEmptyActivity.class);
            // Request code 0 and no extras, so every notification from this service opens the same
            // PushEmptyActivity target.
            PendingIntent pushIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = pushNotification.buildNotification(title, pushId, pushIntent);
            // The fixed id 1005 means a newer push replaces the previous notification rather than
            // stacking.
            pushNotification.showNotification(1005, builder);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
