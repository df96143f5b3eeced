/*
 * Shows a full-screen, untitled dialog with a transparent background and an animated loading image
 * while network work runs. The dialog is built on the first show and reused afterwards, and hide
 * only dismisses it.
 */
package com.obdezo.bizcard.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdezo.bizcard.R;

/**
 *
 *  통신 로딩 다이얼로그
 *
 */

public class LoadingDialog {
    private Dialog dialog;
    private Context context;
    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Does nothing if show has never built the dialog or if it is not currently showing.
     */
    public void hide() {
        if (dialog == null)
            return;

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The context must be an Activity, because it is cast for runOnUiThread and isFinishing;
     * nothing is shown once that Activity is finishing.
     */
    public void show() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (((Activity)context).isFinishing())
                    return;

                if (dialog == null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.comm_loading_activity, null);
                    ImageView imageView = (ImageView)view.findViewById(R.id.iv_loading);
                    // The image view's background must be an AnimationDrawable; it is started once
                    // here and hide does not stop it.
                    animation = (AnimationDrawable)imageView.getBackground();
                    animation.start();

                    dialog = new Dialog(context);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(false);  // 터치 비활성화
                }
                 dialog.show();
            }
        });
    }
}
