package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdezo.bizcard.R;

/** A notice with one OK button; it shows as soon as it is made, and the message can follow. */
public class InfoDialog extends Dialog {
    private final TextView messageView;

    public InfoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        messageView = findViewById(R.id.tv_info_message);
        findViewById(R.id.btn_info_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog is shown before setMessage can be called. The TextView updates in place once
        // the message is set.
        show();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
