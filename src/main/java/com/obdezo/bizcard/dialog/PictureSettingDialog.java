/*
 * Source picker for a receipt photo built from dialog_picture_setting that shows itself in the
 * constructor. One click handler serves the gallery, camera and cancel rows. It always dismisses
 * first, then calls onGalleryClick or onPictureClick on the listener if one is set.
 */
package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obdezo.bizcard.R;

/** Asks where a receipt photo comes from: the gallery or the camera. Shows as soon as it is made. */
public class PictureSettingDialog extends Dialog implements View.OnClickListener {
    private PictureSettingListener listener;

    public PictureSettingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture_setting);
        findViewById(R.id.tv_picture_gallery).setOnClickListener(this);
        findViewById(R.id.tv_picture_camera).setOnClickListener(this);
        findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        // Every row, cancel included, closes the dialog before any callback runs.
        dismiss();
        if (listener == null) {
            return;
        }
        // Rows are told apart by view id; cancel matches neither branch, so it only closes.
        if (v.getId() == R.id.tv_picture_gallery) {
            listener.onGalleryClick();
        } else if (v.getId() == R.id.tv_picture_camera) {
            listener.onPictureClick();
        }
    }

    public void setListener(PictureSettingListener listener) {
        this.listener = listener;
    }

    public interface PictureSettingListener {
        void onGalleryClick();

        void onPictureClick();
    }
}
