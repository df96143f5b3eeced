/*
 * Dialog variant of the push popup, built from a broadcast Intent's extras. showFromIntent takes
 * the first "|"-separated token of the suffixC value as the push id, sets up a full-screen,
 * transparent window over the lock screen with the comm_push_activity layout, and then binds the
 * data and buttons. The next button cancels notification 1005 and passes the push id to the
 * registered PushClickListener. When a push is pending, the close button sets AppFlags.isEnabled
 * and AppState.refreshPending and clears pendingPush; in every case it then clears the extras
 * stored on BizApplication. Both buttons dismiss the dialog.
 */
package com.obdezo.bizcard.fcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.BizApplication;
import com.obdezo.bizcard.constants.AppFlags;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.constants.PushKeys;

import java.util.StringTokenizer;

public class PushPopupDialog extends Dialog {
    private Context context;
    private String pushId;

    /**
     * Must be set before the next button is tapped, since it is invoked without a null check.
     */
    private PushClickListener listener;

    public PushPopupDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(PushClickListener listener) {
        this.listener = listener;
    }

    public void showFromIntent(Intent intent) {
        try {
            final Bundle extras = intent.getExtras();
            String pushMsg = extras.getString(PushKeys.suffixC);
            StringTokenizer stringTokenizer = new StringTokenizer(pushMsg, "|");
            // Example: a suffixC value of "A12 | rest" yields push id "A12". An empty or
            // delimiter-only value makes nextToken throw, the catch absorbs it, and the dialog is
            // left unconfigured.
            pushId = stringTokenizer.nextToken().trim();

            // requestFeature must come before setContentView, or the window rejects it.
            super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);

            super.setContentView(View.inflate(context, R.layout.comm_push_activity, null));
            // The transparent window background leaves the layout's own fl_main_popup background
            // as the only backdrop.
            super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

            bindPushData(extras);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindPushData(final Bundle extras) {
        try {
            AppPreferences appPref = AppPreferences.getInstance();
            String screen = appPref.getString("SCREEN");
            // FCMMessagingService writes "ON" when the push arrived with the screen on; in that
            // case the fl_main_popup backdrop is made transparent too.
            if (screen.equals("ON")) {
                findViewById(R.id.fl_main_popup).setBackgroundColor(Color.TRANSPARENT);
            }


            String msg = extras.getString(PushKeys.suffixD);
            TextView tvMessage = (TextView) findViewById(R.id.tv_PushMessage);
            tvMessage.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.cancelNotification(1005);

                listener.onPushClicked(pushId);
                dismiss();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The follow-up flags are raised only while the push is still marked as pending.
                if (AppState.pendingPush) {
                    AppFlags.isEnabled = true;
                    AppState.pendingPush = false;
                    AppState.refreshPending = true;
                }
                // The context passed to the constructor must be an Activity, or this cast throws.
                BizApplication bizApplication = (BizApplication) ((Activity) context).getApplication();
                // Clears the Bundle shared through BizApplication, so later readers of getExtras
                // find no push data.
                bizApplication.getExtras().clear();
                dismiss();
            }
        });

    }

    public interface PushClickListener {
        public void onPushClicked(String pushId);
    }
}
