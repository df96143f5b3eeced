// Stand-in for the maker's com.webcash.sws.ui.AlertUtil: shows a message or an error in an alert with an OK button.
package com.webcash.sws.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class AlertUtil {
    /** An alert with the message and an OK button; cancelable lets Back close it too. */
    public static void showMessage(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Logs the error and tells the user in an alert; an alert that can't be shown is skipped. */
    public static void showError(Context context, String message, Exception e) {
        Log.e("AlertUtil", message, e);
        try {
            showMessage(context, message, true);
        } catch (RuntimeException shown) {
            Log.e("AlertUtil", "alert not shown", shown);
        }
    }
}
