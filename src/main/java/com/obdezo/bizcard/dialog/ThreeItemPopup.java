/*
 * Three-item action menu built from popup_three_item that shows itself in the constructor. The
 * popup is the single click handler for the three items and cancel. Every click dismisses; then,
 * if a listener is set, the clicked view is compared with the stored item views to choose the
 * callback. Item labels are set through the three setters once the popup is already showing.
 */
package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdezo.bizcard.R;

/** A menu of three items and a cancel button; it shows as soon as it is made. */
public class ThreeItemPopup extends Dialog implements View.OnClickListener {
    private final TextView firstView;
    private final TextView secondView;
    private final TextView thirdView;
    private ThreeItemListener listener;

    public ThreeItemPopup(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_three_item);
        firstView = findViewById(R.id.tv_popup_item1);
        secondView = findViewById(R.id.tv_popup_item2);
        thirdView = findViewById(R.id.tv_popup_item3);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        thirdView.setOnClickListener(this);
        findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        // Every click, cancel included, closes the popup before any callback runs.
        dismiss();
        if (listener == null) {
            return;
        }
        // Views are matched by reference, not by id; the cancel view matches none of the three, so
        // it triggers no callback.
        if (v == firstView) {
            listener.onFirstItemClick();
        } else if (v == secondView) {
            listener.onSecondItemClick();
        } else if (v == thirdView) {
            listener.onThirdItemClick();
        }
    }

    public void setFirstItem(String text) {
        firstView.setText(text);
    }

    public void setSecondItem(String text) {
        secondView.setText(text);
    }

    public void setThirdItem(String text) {
        thirdView.setText(text);
    }

    public void setListener(ThreeItemListener listener) {
        this.listener = listener;
    }

    public interface ThreeItemListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();
    }
}
