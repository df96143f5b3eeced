/*
 * Builds the dialog that PermissionCheck shows after a permission was refused before; the back key
 * and outside taps cannot close it. It inflates a layout, shows the caller's message, makes one
 * row visible for each recognised permission in the list, and passes its two buttons to an
 * ActionCallback. The settings button calls onFirstAction and the cancel button calls
 * onSecondAction. setListener must be called before the user taps, since the click handlers read
 * the field at click time.
 */
package com.obdezo.bizcard.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.dialog.ActionCallback;

import java.util.List;

public class PermissionDialog extends Dialog {

    /**
     * Receives both button clicks; it is set after construction through setListener.
     */
    private ActionCallback listener;

    public PermissionDialog(Context context, List<String> permissionRequest, String smsstr) {
        super(context);

        try {
            View dialogView = View.inflate(context, R.layout.permission_dialog, null);
            // requestFeature comes before setContentView, because a Window accepts feature
            // requests only before its content is added.
            super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // With both flags off, the back key and outside touches do nothing, so the only ways
            // out are the two buttons.
            super.setCanceledOnTouchOutside(false);
            super.setCancelable(false);
            super.setContentView(dialogView);

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout btnPCancel = (LinearLayout) dialogView.findViewById(R.id.btnPCancel);
            LinearLayout btnPSetting = (LinearLayout) dialogView.findViewById(R.id.btnPSetting);

            TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
            tvMessage.setText(smsstr);

            // Each matched permission turns its row on; a duplicate entry only sets the same row
            // visible again.
            for (String permission : permissionRequest) {
                View view = null;
                switch (permission) {
                    case Manifest.permission.READ_PHONE_STATE:
                        view = dialogView.findViewById(R.id.ll_phone);
                        break;
                    case Manifest.permission.READ_CONTACTS:
                        view = dialogView.findViewById(R.id.ll_contact);
                        break;
                    case Manifest.permission.RECEIVE_SMS:
                        view = dialogView.findViewById(R.id.ll_sms);
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        view = dialogView.findViewById(R.id.ll_storage);
                        break;
                    case Manifest.permission.CAMERA:
                        view = dialogView.findViewById(R.id.ll_camera);
                        break;
                    // Permissions without a row are skipped here, so view is never null when
                    // setVisibility runs.
                    default:
                        continue;
                }

                view.setVisibility(View.VISIBLE);
            }

            btnPCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSecondAction();
                }
            });

            btnPSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFirstAction();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
}
