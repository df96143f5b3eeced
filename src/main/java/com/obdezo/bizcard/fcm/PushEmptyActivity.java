/*
 * Target of the push notification tap, with no UI of its own. It sets AppState.fromPush, reads the
 * number of running activities in the first task returned by the ActivityManager, and either just
 * closes when more than one is running or starts IntroActivity with CLEAR_TOP otherwise.
 * Exceptions are reported through UiHelper.showError.
 */
package com.obdezo.bizcard.fcm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.webcash.sws.ui.UiHelper;
import com.obdezo.bizcard.IntroActivity;
import com.obdezo.bizcard.constants.AppState;
import logging.Logger;

import java.util.List;

public class PushEmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            AppState.fromPush = true;
            ActivityManager mngManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            // Only the first entry is inspected; the call may return only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> list = mngManager.getRunningTasks(5);
            int running = list.get(0).numRunning;
            Logger.log("Push", "list.get(0).baseActivity : " + list.get(0).baseActivity);
            Logger.log("Push", "list.get(0).topActivity : " + list.get(0).topActivity);
            Logger.log("Push", "list.get(0).numActivities : " + list.get(0).numActivities);
            Logger.log("Push", "list.get(0).baseActivity : " + list.get(0).numRunning);
            // Example: with numRunning 1 only this activity is alive, so IntroActivity is started;
            // with 3 the existing screens are left in front.
            if (running > 1) {
                finish();
            } else {
                Intent intent = new Intent(this, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // Reached on both branches, so the activity closes whichever path was taken.
            finish();
        } catch (Exception e) {
            UiHelper.showError(PushEmptyActivity.this
                    , "오류가 발생하였습니다", e);
        }
    }
}
