/*
 * Confirm-or-close question dialog built from dialog_message that shows itself in the constructor.
 * Callers then set title, message, button labels and an optional ConfirmListener on the dialog
 * that is already on screen. Confirm runs the listener and then dismisses; close only dismisses.
 */
package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdezo.bizcard.R;

/**
 * A question with a confirm and a close button; it shows as soon as it is made. Confirm calls the
 * listener and closes; close only closes.
 */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmButton;
    private final TextView closeButton;
    private ConfirmListener listener;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.tv_message_title);
        messageView = findViewById(R.id.tv_message_text);
        confirmButton = findViewById(R.id.btn_message_confirm);
        closeButton = findViewById(R.id.btn_message_close);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, confirm acts exactly like close.
                if (listener != null) {
                    // onConfirm runs before dismiss, so any work it starts begins while the dialog
                    // is still up.
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Showing from the constructor means the Context passed in must be able to host a dialog
        // window at that moment.
        show();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Only this setter makes the title view visible; a dialog whose title is never set keeps
        // the visibility its layout gives it.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCloseText(String text) {
        closeButton.setText(text);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
