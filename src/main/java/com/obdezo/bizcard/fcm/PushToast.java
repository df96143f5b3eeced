/*
 * Shows a message as a toast at the top of the screen using the comm_toast layout. showMessage
 * inflates the layout with the stored context, puts the text into tv_Message and hands the view to
 * displayToast, which sets gravity, duration and view on this toast and shows it.
 */
package com.obdezo.bizcard.fcm;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdezo.bizcard.R;

public class PushToast extends Toast {
    private Context context;

    public PushToast(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Works on any Toast passed in; showMessage passes this instance.
     */
    private void displayToast(Toast toast, View layout, int length) {
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(length);
        toast.setView(layout);
        toast.show();
    }

    public void showMessage(String message, int length) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the toast attaches the view itself.
        View customToastroot = inflater.inflate(R.layout.comm_toast, null);

        TextView tvMessage = customToastroot.findViewById(com.obdezo.bizcard.R.id.tv_Message);
        tvMessage.setText(message);
        displayToast(this, customToastroot, length);
    }
}
