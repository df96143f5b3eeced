/*
 * Full-screen push popup that FCMMessagingService launches when the screen is off. It reads the
 * push extras stored on BizApplication, shows the PushKeys.suffixD text, and sets window flags so
 * it can appear over the lock screen and turn the screen on. The next button sets
 * AppState.fromPush, cancels notification 1005 and opens IntroActivity with CLEAR_TOP; the close
 * button only finishes.
 */
package com.obdezo.bizcard.fcm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.webcash.sws.ui.UiHelper;
import com.obdezo.bizcard.IntroActivity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.BizApplication;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.constants.PushKeys;

import java.util.List;

public class PushPopupActivity extends Activity {
    private void setupContent(Bundle extras) {
        try {
            // If the key is absent this call throws, and the catch lets the button wiring below
            // still run.
            String msg = extras.getString(PushKeys.suffixD).toString();

            TextView tvMessage = (TextView) findViewById(R.id.tv_PushMessage);
            tvMessage.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These views come from comm_push_activity, so setContentView must run before this method.
        findViewById(R.id.btn_next).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        AppState.fromPush = true;

                        NotificationHelper notificationHelper = new NotificationHelper(PushPopupActivity.this);
                        // Uses the same id FCMMessagingService posted with, so the pending
                        // notification is removed and is not opened again.
                        notificationHelper.cancelNotification(1005);

                        Intent intent = new Intent(PushPopupActivity.this, IntroActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
        );

        findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        finish();
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ActivityManager mngManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = mngManager.getRunningTasks(5);
            int running = list.get(0).numRunning;
            if(running > 1){
                finish();
            }

            setContentView(R.layout.comm_push_activity);
            // SHOW_WHEN_LOCKED, DISMISS_KEYGUARD and TURN_SCREEN_ON let the popup appear and wake
            // the display while the device is locked.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


            // FCMMessagingService stored these extras before it started this activity.
            Bundle extras = ((BizApplication) getApplication()).getExtras();
            setupContent(extras);

        } catch (Exception e) {
            UiHelper.showError(PushPopupActivity.this         , "오류가 발생하였습니다", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
