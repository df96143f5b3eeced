/*
 * Base activity that the app's other screens extend to get a shared toolbar, back-button handling,
 * a portrait lock and in-app push popups. A subclass calls setContentView first, then initToolbar
 * or initToolbarWithRight. Those methods look up the title views, apply one of five numbered
 * visibility modes, set the titles and send the toolbar's click targets to onClick. While the
 * activity is resumed, a receiver listens for the push broadcast action and shows a
 * PushPopupDialog. Tapping the popup reopens MainActivity with the control code. The receiver is
 * registered in onResume and unregistered in onPause, so those two calls must stay paired.
 */
package com.obdezo.bizcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.constants.PushKeys;
import com.obdezo.bizcard.fcm.PushPopupDialog;

/**
 * Subclasses that override onClick should call super.onClick so that the left toolbar button still
 * closes the screen.
 */
public class SuperActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleLeft;
    private TextView titleCenter;
    private TextView titleRight;
    /**
     * Only setToolbarMode assigns this field, so it stays null until a known or unknown mode
     * string has been passed.
     */
    public View toolbar;

    /**
     * Registers one listener on all five toolbar click targets, whatever the mode, so hidden
     * buttons keep their listener too. Each id must exist in the current layout, because
     * findViewById returns null for a missing view and the call would then throw.
     */
    private void setClickListeners(View.OnClickListener clickEvent) {
        this.findViewById(R.id.iv_left_btn).setOnClickListener(clickEvent);
        this.findViewById(R.id.tv_title2_right).setOnClickListener(clickEvent);
        this.findViewById(R.id.iv_title2_right).setOnClickListener(clickEvent);
        this.findViewById(R.id.iv_title3_right1).setOnClickListener(clickEvent);
        this.findViewById(R.id.iv_title3_right2).setOnClickListener(clickEvent);
    }

    /**
     * Does nothing until titleRight has been looked up, which only initToolbarWithRight and
     * setRightText do. A null or empty title blanks the view.
     */
    private void setTitleRight(String title) {
        if(titleRight == null) {
            return;
        }

        if(title == null || "".equals(title)) {
            titleRight.setText("");
        } else {
            titleRight.setText(title);
        }
    }

    /**
     * A non-empty title goes to both the left and the center view, so either mode displays it. A
     * null or empty title blanks only the left view and leaves the center text as it was.
     */
    private void setTitles(String title) {
        if(titleLeft == null) {
            return;
        }

        if(title == null || "".equals(title)) {
            titleLeft.setText("");
        } else {
            titleLeft.setText(title);
            titleCenter.setText(title);
        }
    }

    /**
     * type must hold a decimal number, because Integer.parseInt throws NumberFormatException
     * otherwise; a null type leaves the toolbar untouched. Modes 1 and 2 show the centered title,
     * with and without the back button. Modes 3, 4 and 5 show the left title with the back button,
     * plus the right icon, the right text or neither, in that order.
     */
    private void setToolbarMode(String type) {
        if (type == null)
            return;

        toolbar = this.findViewById(R.id.toolbar);
        switch (Integer.parseInt(type)) {
            case 1:
                toolbar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title_center).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title_left).setVisibility(View.GONE);
                toolbar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
                toolbar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
                break;
            case 2:
                toolbar.findViewById(R.id.iv_left_btn).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolbar_title_center).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title_left).setVisibility(View.GONE);
                toolbar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
                toolbar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
                break;
            case 3:
                toolbar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title_center).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolbar_title_left).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.iv_title2_right).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
                break;
            case 4:
                toolbar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title_center).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolbar_title_left).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
                toolbar.findViewById(R.id.tv_title2_right).setVisibility(View.VISIBLE);
                break;
            case 5:
                toolbar.findViewById(R.id.iv_left_btn).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.toolbar_title_center).setVisibility(View.GONE);
                toolbar.findViewById(R.id.toolbar_title_left).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.iv_title2_right).setVisibility(View.GONE);
                toolbar.findViewById(R.id.tv_title2_right).setVisibility(View.GONE);
                break;
            default:
                // An unknown mode returns before the two extra right icons below are hidden, so
                // they keep their layout visibility.
                return;
        }
        // Every known mode ends here, so all five modes hide these two icons.
        toolbar.findViewById(R.id.iv_title3_right1).setVisibility(View.GONE);
        toolbar.findViewById(R.id.iv_title3_right2).setVisibility(View.GONE);
    }

    /**
     * Reacts to the push broadcast registered in onResume by showing a popup built from the
     * broadcast intent. The work is posted through runOnUiThread because the dialog creates and
     * shows views.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, final Intent intent) {
            SuperActivity.this.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // A broadcast can still arrive while the activity is finishing, and a dialog
                    // shown on a finishing activity can fail. The main screen shows its own popup.
                    if(isFinishing() || SuperActivity.this instanceof MainActivity) {
                        return;
                    }

                    PushPopupDialog dlg = new PushPopupDialog(SuperActivity.this);
                    dlg.showFromIntent(intent);

                    dlg.show();
                    dlg.setListener(new PushPopupDialog.PushClickListener() {
                        @Override
                        public void onPushClicked(String controlCode) {
                            // Sets the shared AppState flag before starting MainActivity and
                            // passes the code under the control_cds extra. If MainActivity is
                            // already in the task, CLEAR_TOP with SINGLE_TOP removes the screens
                            // above it and reuses that instance. This screen then finishes.
                            AppState.hasControlCode = true;
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.putExtra("control_cds", controlCode);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                        }
                    });
                }
            });
        }
    };

    /**
     * Looks the button up on every call, so it works whether or not initToolbar has run. A layout
     * without the id is ignored.
     */
    public void setLeftButtonBackground(int resId) {
        leftButton = findViewById(R.id.iv_left_btn);
        if (leftButton != null) {
            leftButton.setBackgroundResource(resId);
        }
    }

    public void initToolbar(String type, String title) {
        titleLeft = (TextView)findViewById(R.id.toolbar_title_left);
        titleCenter = (TextView)findViewById(R.id.toolbar_title_center);

        setToolbarMode(type);
        setTitles(title);
        setClickListeners(this);
    }

    /**
     * Same as initToolbar, but it also looks up the right text view and fills it. Mode 4 is the
     * mode that makes that text visible.
     */
    public void initToolbarWithRight(String type, String title, String rightTitle) {
        titleLeft = (TextView)findViewById(R.id.toolbar_title_left);
        titleCenter = (TextView)findViewById(R.id.toolbar_title_center);
        titleRight = (TextView)findViewById(R.id.tv_title2_right);

        setToolbarMode(type);
        setTitles(title);
        setTitleRight(rightTitle);
        setClickListeners(this);
    }

    public void setRightButtonBackground(int resId) {
        rightButton = findViewById(R.id.iv_title2_right);
        if (rightButton != null) {
            rightButton.setBackgroundResource(resId);
        }
    }

    /**
     * Unlike setTitleRight, this looks the view up itself and passes null straight to setText.
     */
    public void setRightText(String rightTitle) {
        titleRight = (TextView)findViewById(R.id.tv_title2_right);
        if(titleRight != null)
            titleRight.setText(rightTitle);
    }

    @Override
    public void onClick(View view) {
        // Only the left toolbar button is handled here; clicks on the other four targets reach
        // this method only to be ignored unless a subclass handles them.
        if (view.getId() == R.id.iv_left_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // restored from a saved state: restart from the intro screen
            Intent i = new Intent(this, IntroActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // finish() only schedules the close, so the code below and any subclass onCreate still
            // run on this instance.
            this.finish();
        }

        // Locks every subclass to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the registration in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag argument exists from API 33, so older versions use the two-argument overload.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(notificationReceiver, new IntentFilter(PushKeys.pushReceiveKey), Context.RECEIVER_NOT_EXPORTED); else registerReceiver(notificationReceiver, new IntentFilter(PushKeys.pushReceiveKey));
    }
}
