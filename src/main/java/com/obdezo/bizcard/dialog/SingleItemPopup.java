/*
 * One-item action menu built from popup_single_item that shows itself in the constructor. Tapping
 * the item dismisses the popup and then calls onItemClick if a listener is set. Cancel only
 * dismisses. The item's text and colour are set after construction, on the popup that is already
 * on screen.
 */
package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdezo.bizcard.R;

/** A menu of one item and a cancel button; it shows as soon as it is made. */
public class SingleItemPopup extends Dialog {
    private final TextView itemView;
    private SingleItemListener listener;

    public SingleItemPopup(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_single_item);
        itemView = findViewById(R.id.tv_popup_item1);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the listener runs with the popup already closing.
                dismiss();
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
        findViewById(R.id.tv_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    public void setItemText(String text) {
        itemView.setText(text);
    }

    /** A colour or colour-state-list resource for the item's text. */
    public void setItemTextColor(int colorRes) {
        // ContextCompat.getColorStateList also resolves a plain colour resource, as a one-state
        // list, so either resource type works here.
        itemView.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public void setItemListener(SingleItemListener listener) {
        this.listener = listener;
    }

    public interface SingleItemListener {
        void onItemClick();
    }
}
