/*
 * Two-item action menu built from popup_two_item that shows itself in the constructor. The popup
 * handles clicks on both items and cancel. Each click dismisses; then, if a listener is set, the
 * clicked view is compared with the two stored item views to pick onFirstItemClick or
 * onSecondItemClick. Labels and text colour are applied after construction, on the visible popup.
 */
package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdezo.bizcard.R;

/** A menu of two items and a cancel button; it shows as soon as it is made. */
public class TwoItemPopup extends Dialog implements View.OnClickListener {
    private final TextView firstView;
    private final TextView secondView;
    private TwoItemListener listener;

    public TwoItemPopup(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_two_item);
        firstView = findViewById(R.id.tv_popup_item1);
        secondView = findViewById(R.id.tv_popup_item2);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs for every click, cancel included, before any callback.
        dismiss();
        if (listener == null) {
            return;
        }
        // Matching is by view reference; cancel equals neither item, so it calls nothing.
        if (v == firstView) {
            listener.onFirstItemClick();
        } else if (v == secondView) {
            listener.onSecondItemClick();
        }
    }

    public void setFirstItemText(String text) {
        firstView.setText(text);
    }

    public void setSecondItemText(String text) {
        secondView.setText(text);
    }

    /** A colour or colour-state-list resource for both items' text. */
    public void setItemTextColor(int colorRes) {
        // Both items get the same colour from one resource; this class has no way to colour a
        // single item.
        firstView.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
        secondView.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public void setItemListener(TwoItemListener listener) {
        this.listener = listener;
    }

    public interface TwoItemListener {
        void onFirstItemClick();

        void onSecondItemClick();
    }
}
