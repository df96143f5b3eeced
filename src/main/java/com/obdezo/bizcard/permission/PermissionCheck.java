/*
 * Acts as a short-lived activity that checks the permissions passed in the "PERMISSION" extra and
 * reports through its activity result whether the caller may go on. onCreate filters out
 * permissions that are already granted; if none remain it returns RESULT_OK at once. Otherwise it
 * either shows a PermissionDialog that leads to the app settings screen, when the system says a
 * rationale should be shown, or asks the system directly with request code 0. The system's answer
 * arrives in onRequestPermissionsResult, and a return from the settings screen arrives in
 * onActivityResult with request code 1, which checks the stored denied list again.
 */
package com.obdezo.bizcard.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdezo.bizcard.dialog.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheck extends AppCompatActivity {

    /**
     * Denied permissions found in onCreate, kept so onActivityResult can check them again after
     * the settings screen closes.
     */
    private String[] deniedPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The caller must put a PermissionHelper under "PERMISSION"; a null permission list
            // counts as nothing denied and ends with RESULT_OK.
            PermissionHelper permissionHelper = (PermissionHelper) getIntent().getSerializableExtra("PERMISSION");
            List<String> denied = new ArrayList<>();
            if (permissionHelper.getPermissions() != null) {
                for (String permission : permissionHelper.getPermissions()) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
            }

            // Stored as an array because hasAllPermissions takes a String[].
            deniedPermissions = denied.toArray(new String[denied.size()]);
            if (!denied.isEmpty()) {
                // Only the first denied permission decides how to ask
                for (final String permission : denied) {
                    // True when the user refused this permission before without choosing not to be
                    // asked again; it is false on a first request and after a permanent refusal,
                    // so both of those cases go to the system request below.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // Denied before: explain and offer the app settings screen
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    String smsstr = getIntent().getStringExtra("SMS");
                                    // The dialog gets the whole denied list, so it can show a row
                                    // for each one, and the caller's "SMS" text becomes its
                                    // message.
                                    final PermissionDialog permissionDialog = new PermissionDialog(PermissionCheck.this, denied, smsstr);
                                    permissionDialog.setListener(new ActionCallback() {
                                        @Override
                                        public void onFirstAction() {
                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:" + getPackageName()));
                                            // Request code 1 sends the return from the settings
                                            // screen to onActivityResult.
                                            startActivityForResult(intent, 1);
                                            permissionDialog.dismiss();
                                        }

                                        @Override
                                        public void onSecondAction() {
                                            // The cancel path sets RESULT_CANCELED for the caller
                                            // before the dialog is dismissed.
                                            setResult(Activity.RESULT_CANCELED);
                                            finish();
                                            permissionDialog.dismiss();
                                        }
                                    });

                                    permissionDialog.show();
                                }
                            }
                        });
                    } else {
                        // Asks for every denied permission together under request code 0, which
                        // onRequestPermissionsResult matches.
                        ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), 0);
                    }
                    break;
                }
            } else {
                // Nothing is missing, so the caller gets RESULT_OK without any prompt.
                setResult(Activity.RESULT_OK);
                finish();
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only code 0 from requestPermissions is handled here; other codes go to the
            // superclass.
            if (requestCode == 0) {
                boolean isGrant = false;
                // The loop stops at the first granted entry, so a single grant among several
                // requests yields RESULT_OK; for example, CAMERA denied and READ_CONTACTS granted
                // gives OK. If the request was interrupted and the arrays are empty, isGrant stays
                // false and the result is RESULT_CANCELED.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                        isGrant = true;
                        break;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                    }
                }

                if (isGrant) {
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the settings screen; its resultCode is ignored and the stored
        // permissions are checked again.
        if (requestCode == 1) {
            if (PermissionHelper.hasAllPermissions(this, deniedPermissions)) {
                // If any stored permission is still denied, no result is set here, so the caller
                // receives the default RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }
}
